// AppLovin MAX stand-in: an interstitial ad.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, context, MaxAdFormat.INTERSTITIAL);
    }
}
