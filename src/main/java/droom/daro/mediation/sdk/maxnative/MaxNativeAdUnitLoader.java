/*
 * Starts a Max native ad request for a DaroNativeAdUnit, tags it with the sequence id as its
 * placement, and routes the result through NativeAdLoadListener to the given DaroDefaultAdLoader.
 */
package droom.daro.mediation.sdk.maxnative;

import android.content.Context;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import droom.daro.core.adunit.DaroNativeAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.loader.MediationAdLoader;

/**
 * [DaroNativeAdUnit] loader for Max.
 */
public final class MaxNativeAdUnitLoader extends MediationAdLoader {

    public MaxNativeAdUnitLoader(Context context, DaroNativeAdUnit adUnit, String mediationAdUnitId, Long sequenceId) {
        super(context, adUnit, mediationAdUnitId, sequenceId);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        Intrinsics.checkNotNullParameter(mediationAdUnitId, "mediationAdUnitId");
    }

    @Override
    public final Unit loadAd(DaroDefaultAdLoader adLoader, DaroAdListener adListener) {
        // Each call builds a new MaxNativeAdLoader from the mediation ad unit id and context.
        // After a successful load, this loader is handed to the wrapper that owns the ad.
        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(this.mediationAdUnitId, this.context);
        Long sequence = this.sequenceId;
        String str = null;
        if (sequence != null) {
            str = sequence.toString();
        }
        // The placement is the sequence id as decimal text, so 42 becomes "42"; with no sequence
        // id it is an empty string.
        if (str == null) {
            str = "";
        }
        nativeAdLoader.setPlacement(str);
        // The listener receives this same loader instance so that a loaded ad can be wrapped
        // together with it.
        nativeAdLoader.setNativeAdListener(new NativeAdLoadListener(adLoader, nativeAdLoader, adListener));
        nativeAdLoader.loadAd();
        return Unit.INSTANCE;
    }
}
