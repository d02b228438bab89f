// AppLovin MAX stand-in: a mediation adapter, which the SDK creates by the class name a waterfall
// entry gives (constructor taking the AppLovinSdk), initializes, and asks for ads.
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

public interface MaxAdapter {
    enum InitializationStatus { INITIALIZED_SUCCESS, INITIALIZED_FAILURE }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }

    void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener onCompletionListener);

    String getSdkVersion();

    String getAdapterVersion();

    void onDestroy();

    // Where the adapter wants each call made; this stand-in makes every call on the main thread.
    default Boolean shouldInitializeOnUiThread() { return null; }

    default Boolean shouldLoadAdsOnUiThread(MaxAdFormat adFormat) { return null; }

    default Boolean shouldShowAdsOnUiThread(MaxAdFormat adFormat) { return null; }

    default Boolean shouldDestroyOnUiThread() { return null; }
}
