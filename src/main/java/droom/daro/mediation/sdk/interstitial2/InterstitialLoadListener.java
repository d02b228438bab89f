/*
 * Listens to a MAX interstitial only while it loads. On success it wraps the ad in an
 * InterstitialAdWrapper and hands it to the DaroDefaultAdLoader. On failure it passes on the
 * mapped error. Building the wrapper swaps this listener out, which is why its display callbacks
 * are empty.
 */
package droom.daro.mediation.sdk.interstitial2;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroAdLoadListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import droom.daro.mediation.sdk.max.ErrorMapper;

public final class InterstitialLoadListener implements MaxAdListener {

    public final DaroDefaultAdLoader loader;

    public final MaxInterstitialAd ad;

    public final InterstitialAdLoader adLoader;

    public final DaroAdListener listener;

    public InterstitialLoadListener(DaroDefaultAdLoader loader, MaxInterstitialAd ad, InterstitialAdLoader adLoader, DaroAdListener listener) {
        this.loader = loader;
        this.ad = ad;
        this.adLoader = adLoader;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(MaxAd loadedAd) {
        DaroAdLoadListener daroAdLoadListener = this.loader;
        Long placementId = this.adLoader.sequenceId;
        // The loader's placement id becomes the placement used when showing, and a null id becomes
        // an empty string.
        String placement = placementId == null ? null : placementId.toString();
        if (placement == null) {
            placement = "";
        }
        InterstitialAdWrapper object = new InterstitialAdWrapper(this.ad, placement, this.listener, new MaxAdInfo(loadedAd));
        // Two separate MaxAdInfo objects are built from the same loaded ad: one is kept in the
        // wrapper and the other goes to the loader.
        daroAdLoadListener.onAdLoadSuccess(object, new MaxAdInfo(loadedAd));
    }

    @Override
    public void onAdLoadFailed(String string, MaxError maxError) {
        this.loader.onAdLoadFail(ErrorMapper.toMediationError(maxError));
    }

    @Override
    public void onAdDisplayed(MaxAd loadedAd) {
    }

    @Override
    public void onAdHidden(MaxAd loadedAd) {
    }

    @Override
    public void onAdClicked(MaxAd loadedAd) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd loadedAd, MaxError maxError) {
    }
}
