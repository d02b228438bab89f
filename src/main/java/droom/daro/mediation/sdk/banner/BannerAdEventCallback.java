/*
 * Forwards clicks and impressions from a loaded banner to its wrapper's listeners: the optional
 * app listener first, then the event log listener. Ad info is built from the view's response info
 * at the moment the event arrives.
 */
package droom.daro.mediation.sdk.banner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.ResponseInfo;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.mediation.sdk.mapping.ResponseAdInfo;

public final class BannerAdEventCallback extends AdListener {

    /**
     * The wrapper whose view and listener fields are read on every event, so a listener set after
     * loading is still picked up.
     */
    public final BannerAdWrapper owner;

    public BannerAdEventCallback(BannerAdWrapper owner) {
        this.owner = owner;
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdClicked() {
        ResponseInfo responseInfo = this.owner.adView.getResponseInfo();
        // Without response info no ad info can be built, so the event is dropped for both
        // listeners.
        if (responseInfo != null) {
            ResponseAdInfo adInfo = new ResponseAdInfo(responseInfo);
            BannerAdWrapper bannerAdWrapper = this.owner;
            DaroAdListener listener = bannerAdWrapper.listener;
            if (listener != null) {
                listener.onAdClicked(adInfo);
            }
            bannerAdWrapper.eventLogListener.onAdClicked(adInfo);
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdImpression() {
        ResponseInfo responseInfo = this.owner.adView.getResponseInfo();
        if (responseInfo != null) {
            ResponseAdInfo adInfo = new ResponseAdInfo(responseInfo);
            BannerAdWrapper bannerAdWrapper = this.owner;
            DaroAdListener listener = bannerAdWrapper.listener;
            if (listener != null) {
                listener.onAdImpression(adInfo);
            }
            bannerAdWrapper.eventLogListener.onAdImpression(adInfo);
        }
    }
}
