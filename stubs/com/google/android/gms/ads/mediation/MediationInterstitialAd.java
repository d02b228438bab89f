// Google Mobile Ads stand-in (mediation adapter API): a mediated interstitial ad that the SDK shows.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {
    void showAd(Context context);
}
