/*
 * A one-argument function that turns a loaded DaroNativeAd into a view ad, built with the stored
 * context and the binder taken from the stored loader.
 */
package droom.daro.mediation.sdk.loading;

import android.content.Context;

import droom.daro.a.bn.t;
import droom.daro.a.bn.v;
import droom.daro.core.model.DaroNativeAd;
import droom.daro.loader.DaroNativeAdViewLoader;

import kotlin.jvm.functions.Function1;

public final class NativeAdBuildAction extends v implements Function1 {
    public final Context context;
    public final DaroNativeAdViewLoader loader;

    public NativeAdBuildAction(Context context, DaroNativeAdViewLoader daroNativeAdViewLoader) {
        super(1);
        this.context = context;
        this.loader = daroNativeAdViewLoader;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a DaroNativeAd; any other type throws ClassCastException here.
        DaroNativeAd daroNativeAd = (DaroNativeAd) obj;
        t.j(daroNativeAd, "it");
        // The binder is read from the loader on each call, not captured when the action is built.
        return daroNativeAd.buildViewAdWithBinder(this.context, this.loader.getAdBinder());
    }
}
