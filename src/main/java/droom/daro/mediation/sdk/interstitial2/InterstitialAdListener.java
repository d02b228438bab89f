/*
 * Forwards the display-phase MAX callbacks of a loaded interstitial to its InterstitialAdWrapper's
 * listeners and tracks which interstitials are on screen. A display adds the wrapper to
 * InterstitialAdWrapper.showingAds, and a hide removes it. Load callbacks are empty here because
 * InterstitialLoadListener handles loading. The wrapper's constructor replaces that listener with
 * this one.
 */
package droom.daro.mediation.sdk.interstitial2;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroInterstitialAdListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.mediation.sdk.max.MaxAdInfo;

public final class InterstitialAdListener implements MaxAdListener {

    public final InterstitialAdWrapper interstitialAd;

    public InterstitialAdListener(InterstitialAdWrapper interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        // The event-log listener always gets the click, and the app listener gets it only when
        // set. Each of them receives its own MaxAdInfo.
        DaroAdListener eventListener = interstitialAd.eventListener;
        eventListener.onAdClicked(new MaxAdInfo(maxAd));
        DaroAdListener listener = interstitialAd.getListener();
        if (listener != null) {
            listener.onAdClicked(new MaxAdInfo(maxAd));
        }
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        DaroInterstitialAdListener daroInterstitialAdListener = interstitialAd.getListener();
        if (daroInterstitialAdListener != null) {
            daroInterstitialAdListener.onShown(new MaxAdInfo(maxAd));
        }
        InterstitialAdWrapper.showingAds.add(interstitialAd);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        DaroInterstitialAdListener daroInterstitialAdListener = interstitialAd.getListener();
        if (daroInterstitialAdListener != null) {
            MaxAdInfo info = new MaxAdInfo(maxAd);
            // The MAX error's message is the only detail from the error that is carried into
            // DaroAdDisplayFailError.
            daroInterstitialAdListener.onFailedToShow(info, new DaroAdDisplayFailError(error.getMessage()));
        }
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        DaroInterstitialAdListener daroInterstitialAdListener = interstitialAd.getListener();
        if (daroInterstitialAdListener != null) {
            daroInterstitialAdListener.onDismiss(new MaxAdInfo(maxAd));
        }
        InterstitialAdWrapper.showingAds.remove(interstitialAd);
    }
}
