// AppLovin MAX stand-in: an app-open ad (shown over the current activity).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, context, MaxAdFormat.APP_OPEN);
    }

    public MaxAppOpenAd(String adUnitId) {
        this(adUnitId, null);
    }
}
