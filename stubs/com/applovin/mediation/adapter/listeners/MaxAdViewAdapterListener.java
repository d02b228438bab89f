// AppLovin MAX stand-in: what a banner/MREC adapter tells the SDK.
package com.applovin.mediation.adapter.listeners;

import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxAdViewAdapterListener {
    void onAdViewAdLoaded(View adView);
    void onAdViewAdLoadFailed(MaxAdapterError error);
    void onAdViewAdDisplayed();
    void onAdViewAdDisplayFailed(MaxAdapterError error);
    void onAdViewAdClicked();
    void onAdViewAdHidden();
}
