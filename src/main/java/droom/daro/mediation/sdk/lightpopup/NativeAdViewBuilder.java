/*
 * A one-argument function that turns a DaroNativeAd into a view ad. It calls buildViewAdWithBinder
 * with the captured Context and the ad binder of the captured loader.
 */
package droom.daro.mediation.sdk.lightpopup;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import droom.daro.core.model.DaroNativeAd;
import droom.daro.loader.DaroNativeAdViewLoader;

import kotlin.jvm.functions.Function1;

public final class NativeAdViewBuilder extends Lambda implements Function1 {
    public final Context $context;
    public final DaroNativeAdViewLoader $loader;

    public NativeAdViewBuilder(Context context, DaroNativeAdViewLoader loader) {
        super(1);
        this.$context = context;
        this.$loader = loader;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null DaroNativeAd: any other type fails this cast, and null
        // fails the check below.
        DaroNativeAd it = (DaroNativeAd) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        return it.buildViewAdWithBinder(this.$context, this.$loader.getAdBinder());
    }
}
