/*
 * Maps a loaded DaroNativeAd to the captured view's own ad form through toDaroViewAd.
 */
package droom.daro.mediation.sdk.view;

import droom.daro.core.model.DaroNativeAd;
import droom.daro.view.DaroNativeAdView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NativeAdMapper extends Lambda implements Function1 {
    public final DaroNativeAdView view;

    public NativeAdMapper(DaroNativeAdView view) {
        super(1);
        this.view = view;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast throws ClassCastException for any argument that is not a DaroNativeAd.
        DaroNativeAd ad = (DaroNativeAd) value;
        return view.toDaroViewAd(ad);
    }
}
