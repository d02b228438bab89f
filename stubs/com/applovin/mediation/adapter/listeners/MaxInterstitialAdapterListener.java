// AppLovin MAX stand-in: what an interstitial adapter tells the SDK.
package com.applovin.mediation.adapter.listeners;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxInterstitialAdapterListener {
    void onInterstitialAdLoaded();
    void onInterstitialAdLoadFailed(MaxAdapterError error);
    void onInterstitialAdDisplayed();
    void onInterstitialAdDisplayFailed(MaxAdapterError error);
    void onInterstitialAdClicked();
    void onInterstitialAdHidden();
}
