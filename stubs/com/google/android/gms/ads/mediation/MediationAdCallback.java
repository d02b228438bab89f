// Google Mobile Ads stand-in (mediation adapter API): the events a loaded mediated ad reports to the SDK.
package com.google.android.gms.ads.mediation;

public interface MediationAdCallback {
    void onAdOpened();
    void onAdClosed();
    void reportAdImpression();
    void reportAdClicked();
}
