/*
 * Converts a DaroNativeAd to a DaroViewAd using the given view's conversion and nothing else.
 * Unlike NativeAssetMapper, it does not notify the view of asset types.
 */
package droom.daro.mediation.sdk.view;

import droom.daro.a.bn.t;
import droom.daro.a.bn.v;
import droom.daro.core.model.DaroNativeAd;
import droom.daro.view.DaroNativeAdView;

import kotlin.jvm.functions.Function1;

public final class NativeViewAdMapper extends v implements Function1 {

    public final DaroNativeAdView view;

    public NativeViewAdMapper(DaroNativeAdView daroNativeAdView) {
        super(1);
        this.view = daroNativeAdView;
    }

    @Override
    public final Object invoke(Object obj) {
        DaroNativeAd daroNativeAd = (DaroNativeAd) obj;
        t.j(daroNativeAd, "it");
        return DaroNativeAdView._access$toDaroViewAd(this.view, daroNativeAd);
    }
}
