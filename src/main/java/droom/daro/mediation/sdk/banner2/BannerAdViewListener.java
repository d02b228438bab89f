/*
 * Receives the MAX callbacks of one banner view and forwards the few the SDK uses. A load result
 * goes to the DaroDefaultAdLoader, and a click goes to the banner's event-log listener and then to
 * its app listener. Display, hide, expand and collapse events are ignored, because impressions
 * come from the revenue listener set in BannerViewAd.
 */
package droom.daro.mediation.sdk.banner2;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.safedk.android.internal.special.SpecialsBridge;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroAdLoadListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import droom.daro.mediation.sdk.max.ErrorMapper;

public final class BannerAdViewListener implements MaxAdViewAdListener {

    public final DaroDefaultAdLoader loader;

    public final BannerViewAd bannerAd;

    public BannerAdViewListener(DaroDefaultAdLoader listener, BannerViewAd bannerAd) {
        loader = listener;
        this.bannerAd = bannerAd;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        DaroAdLoadListener loadListener = loader;
        BannerViewAd bannerViewAd = bannerAd;
        // The BannerViewAd built in BannerAdLoader.loadAd is what the loader receives, so the host
        // shows the same view that loaded.
        loadListener.onAdLoadSuccess(bannerViewAd, new MaxAdInfo(ad));
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        MaxAdView maxAdView = this.bannerAd.adView;
        // The view is destroyed before the mapped error is passed on, and the BannerViewAd is
        // never handed to the loader in this case.
        SpecialsBridge.maxAdViewDestroy(maxAdView);

        loader.onAdLoadFail(ErrorMapper.toMediationError(error));
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        MaxAdInfo adInfo = new MaxAdInfo(ad);
        bannerAd.eventListener.onAdClicked(adInfo);
        DaroAdListener listener = bannerAd.listener;
        if (listener != null) {
            listener.onAdClicked(adInfo);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }
}
