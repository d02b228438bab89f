/*
 * Relays a banner's clicks and impressions from the AdView to the wrapper, building one
 * ResponseAdInfo per event and passing it first to the caller's listener, if set, then to the
 * event log listener.
 */
package droom.daro.mediation.sdk.banner2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.ResponseInfo;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.mediation.sdk.info.ResponseAdInfo;

public final class BannerAdListener extends AdListener {

    public final BannerAdImpl bannerAd;

    public BannerAdListener(BannerAdImpl bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public void onAdClicked() {
        ResponseInfo responseInfo = bannerAd.view.getResponseInfo();
        // Without response info the event is dropped for both listeners rather than reported
        // without ad details.
        if (responseInfo != null) {
            ResponseAdInfo adInfo = new ResponseAdInfo(responseInfo);
            DaroAdListener listener = bannerAd.listener;
            if (listener != null) {
                listener.onAdClicked(adInfo);
            }
            bannerAd.eventLogListener.onAdClicked(adInfo);
        }
    }

    @Override
    public void onAdImpression() {
        ResponseInfo responseInfo = bannerAd.view.getResponseInfo();
        if (responseInfo != null) {
            ResponseAdInfo adInfo = new ResponseAdInfo(responseInfo);
            // The field is read at event time, so a listener set after loading still receives
            // later impressions.
            DaroAdListener listener = bannerAd.listener;
            if (listener != null) {
                listener.onAdImpression(adInfo);
            }
            bannerAd.eventLogListener.onAdImpression(adInfo);
        }
    }

}
