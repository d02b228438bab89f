// SafeDK hook stand-in (SafeDK's Ad Review instruments ad SDK calls; here the hooks only log and pass
// the call on).
package com.safedk.android.internal.special;

import android.util.Log;

import com.applovin.mediation.ads.MaxAdView;

public final class SpecialsBridge {
    private SpecialsBridge() {
    }

    public static void maxAdViewDestroy(MaxAdView adView) {
        Log.d("SafeDK", "maxAdViewDestroy");
        adView.destroy();
    }
}
