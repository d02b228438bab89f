/*
 * Receives MAX banner callbacks for one BannerAd and forwards the ones that matter. A successful
 * load goes to the DaroDefaultAdLoader together with the ad info. A click goes to the banner's
 * event-log listener and, if one is set, its app listener. A load failure destroys the view and
 * passes a mapped mediation error to the loader. Display, hide, display-failure, expand and
 * collapse callbacks only check their arguments.
 */
package droom.daro.mediation.sdk.banner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.safedk.android.internal.special.SpecialsBridge;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.max.ErrorMapper;
import droom.daro.mediation.sdk.max.MaxAdInfo;

public final class BannerLoadListener implements MaxAdViewAdListener {
    public final DaroDefaultAdLoader loader;
    public final BannerAd banner;

    public BannerLoadListener(
            final DaroDefaultAdLoader loader,
            final BannerAd banner
                             ) {
        this.loader = loader;
        this.banner = banner;
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        // The loader receives the same BannerAd that was given to this listener, so the view it
        // exposes is the one that just loaded.
        loader.onAdLoadSuccess(banner, new MaxAdInfo(ad));
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        final MaxAdInfo adInfo = new MaxAdInfo(ad);
        banner.eventListener.onAdClicked(adInfo);
        if (banner.listener != null) {
            banner.listener.onAdClicked(adInfo);
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Intrinsics.checkNotNullParameter(error, "error");
        // The view is destroyed before the loader hears of the failure, so this BannerAd's view is
        // no longer usable once the failure is reported.
        SpecialsBridge.maxAdViewDestroy(banner.view);
        loader.onAdLoadFail(ErrorMapper.toMediationError(error));
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(error, "error");
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }
}
