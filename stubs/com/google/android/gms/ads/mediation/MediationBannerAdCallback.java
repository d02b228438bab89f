// Google Mobile Ads stand-in (mediation adapter API): the events of a mediated banner ad.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback extends MediationAdCallback {
    void onAdLeftApplication();
}
