/*
 * Receives the outcome of one interstitial load and hands it to the Daro loader. On success the ad
 * is wrapped in an InterstitialAdWrapper together with the event-log listener. On failure
 * ErrorMapper converts the SDK error before the loader sees it.
 */
package droom.daro.mediation.sdk.interstitial;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.mapping.ErrorMapper;
import droom.daro.mediation.sdk.mapping.ResponseAdInfo;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final DaroDefaultAdLoader loader;
    public final DaroAdListener listener;

    public InterstitialLoadCallback(DaroDefaultAdLoader loader, DaroAdListener adListenerForEventLog) {
        super();
        this.loader = loader;
        this.listener = adListenerForEventLog;
    }
    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // The wrapper constructor registers the paid-event and full-screen callbacks, so the ad is
        // fully wired before the loader receives it.
        loader.onAdLoadSuccess(
                new InterstitialAdWrapper(ad, listener),
                new ResponseAdInfo(ad.getResponseInfo())
        );
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        loader.onAdLoadFail(ErrorMapper.toLoadError(loadAdError));
    }
}
