/*
 * Starts an interstitial load for a Daro interstitial ad unit. It creates a MAX interstitial for
 * the mediation ad unit id, attaches an InterstitialLoadListener that wraps the ad on success, and
 * begins loading. The outcome reaches the DaroDefaultAdLoader through that listener, not through
 * the return value.
 */
package droom.daro.mediation.sdk.interstitial2;

import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;

import kotlin.Unit;
import droom.daro.core.adunit.DaroInterstitialAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.loader.MediationAdLoader;

public final class InterstitialAdLoader extends MediationAdLoader {

    public InterstitialAdLoader(Context context, DaroInterstitialAdUnit daroInterstitialAdUnit, String mediationAdUnitId, Long placementId) {
        super(context, daroInterstitialAdUnit, mediationAdUnitId, placementId);
    }

    @Override
    public Unit loadAd(DaroDefaultAdLoader listener, DaroAdListener adListenerForEventLog) {
        MaxInterstitialAd ad = new MaxInterstitialAd(this.mediationAdUnitId, this.context);
        ad.setListener(new InterstitialLoadListener(listener, ad, this, adListenerForEventLog));
        ad.loadAd();
        return Unit.INSTANCE;
    }
}
