// Google Mobile Ads stand-in (mediation adapter API): how an adapter answers a load: with its ad (the SDK answers
// with the callback the ad reports its events to) or with an error.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT ad);
    void onFailure(AdError error);
}
