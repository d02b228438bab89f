/*
 * Forwards the full-screen lifecycle events of one loaded interstitial to its wrapper's listeners.
 * It also keeps the shared InterstitialAdWrapper.activeAds list in step with what is on screen.
 * Clicks and impressions go first to the wrapper's event-log listener and then to the listener
 * returned by getListener, if that is non-null. The shown, dismissed and failed-to-show events go
 * only to the getListener listener.
 */
package droom.daro.mediation.sdk.interstitial;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroInterstitialAdListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.mediation.sdk.mapping.ResponseAdInfo;

public final class FullScreenCallback extends FullScreenContentCallback {

    public final InterstitialAdWrapper wrapper;

    public FullScreenCallback(InterstitialAdWrapper wrapper) {
        super();
        this.wrapper = wrapper;
    }

    @Override
    public void onAdClicked() {
        // The event-log listener is told first, and each listener gets its own ResponseAdInfo
        // built from the ad's current response info.
        wrapper.eventListener.onAdClicked(new ResponseAdInfo(wrapper.ad.getResponseInfo()));
        DaroAdListener listener = wrapper.getListener();
        if (listener != null) {
            listener.onAdClicked(new ResponseAdInfo(wrapper.ad.getResponseInfo()));
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        DaroInterstitialAdListener listener = wrapper.getListener();
        if (listener != null) {
            listener.onDismiss(new ResponseAdInfo(wrapper.ad.getResponseInfo()));
        }
        // Removal happens after onDismiss and matches by equals, so it drops the first entry with
        // the same ad and event-log listener.
        InterstitialAdWrapper.activeAds.remove(wrapper);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        DaroInterstitialAdListener listener = wrapper.getListener();
        if (listener != null) {
            listener.onFailedToShow(
                    new ResponseAdInfo(wrapper.ad.getResponseInfo()),
                    new DaroAdDisplayFailError(adError.getMessage())
            );
        }
    }

    @Override
    public void onAdImpression() {
        wrapper.eventListener.onAdImpression(new ResponseAdInfo(wrapper.ad.getResponseInfo()));
        DaroAdListener listener = wrapper.getListener();
        if (listener != null) {
            listener.onAdImpression(new ResponseAdInfo(wrapper.ad.getResponseInfo()));
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        DaroInterstitialAdListener listener = wrapper.getListener();
        if (listener != null) {
            listener.onShown(new ResponseAdInfo(wrapper.ad.getResponseInfo()));
        }
        // Only a successful show adds the wrapper; onAdFailedToShowFullScreenContent leaves the
        // list untouched.
        InterstitialAdWrapper.activeAds.add(wrapper);
    }
}
