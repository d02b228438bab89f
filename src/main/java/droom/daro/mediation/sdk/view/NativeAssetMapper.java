/*
 * Maps a DaroNativeAd to a DaroViewAd using the view's conversion. It also passes the ad's asset
 * types, after F.j1, to the view's onNativeAdAssetLoaded.
 */
package droom.daro.mediation.sdk.view;

import droom.daro.a.Km.F;
import droom.daro.a.bn.t;
import droom.daro.a.bn.v;
import droom.daro.core.model.DaroNativeAd;
import droom.daro.core.model.DaroViewAd;
import droom.daro.view.DaroNativeAdView;

import kotlin.jvm.functions.Function1;

public final class NativeAssetMapper extends v implements Function1 {

    public final DaroNativeAdView view;

    public NativeAssetMapper(DaroNativeAdView daroNativeAdView) {
        super(1);
        this.view = daroNativeAdView;
    }

    @Override
    public final Object invoke(Object obj) {
        DaroNativeAd daroNativeAd = (DaroNativeAd) obj;
        t.j(daroNativeAd, "nativeAd");
        // Conversion runs first, so if it throws, the view is never told about the assets.
        DaroViewAd viewAd = DaroNativeAdView._access$toDaroViewAd(this.view, daroNativeAd);
        this.view.onNativeAdAssetLoaded(F.j1(daroNativeAd.getAssetTypes()));
        return viewAd;
    }
}
