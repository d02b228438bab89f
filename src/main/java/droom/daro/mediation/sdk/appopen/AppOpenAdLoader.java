/*
 * Starts a MAX app-open ad request for the mediation ad unit id held by the base loader. Each
 * loadAd call builds a new MaxAppOpenAd, attaches an AppOpenAdLoadListener that reports back to
 * the given loader, and starts loading. The result arrives later through that listener, which also
 * reads this loader's sequence id as the placement.
 */
package droom.daro.mediation.sdk.appopen;

import android.content.Context;

import com.applovin.mediation.ads.MaxAppOpenAd;

import droom.daro.core.adunit.DaroAppOpenAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.loader.MediationAdLoader;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class AppOpenAdLoader extends MediationAdLoader {
    public AppOpenAdLoader(Context context, DaroAppOpenAdUnit appOpenAdUnit, String mediationAdUnitId, Long sequenceId) {
        super(context, appOpenAdUnit, mediationAdUnitId, sequenceId);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appOpenAdUnit, "appOpenAdUnit");
        Intrinsics.checkNotNullParameter(mediationAdUnitId, "mediationAdUnitId");
    }

    @Override
    public Unit loadAd(DaroDefaultAdLoader loader, DaroAdListener listener) {
        MaxAppOpenAd ad = new MaxAppOpenAd(this.mediationAdUnitId);
        // The listener is set before loadAd so that no load callback is missed.
        ad.setListener(new AppOpenAdLoadListener(loader, ad, this, listener));
        ad.loadAd();
        return Unit.INSTANCE;
    }
}
