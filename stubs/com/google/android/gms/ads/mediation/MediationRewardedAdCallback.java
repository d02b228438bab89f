// Google Mobile Ads stand-in (mediation adapter API): the events of a mediated rewarded ad.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationRewardedAdCallback extends MediationAdCallback {
    void onAdFailedToShow(AdError error);
    void onUserEarnedReward();
    void onVideoStart();
    void onVideoComplete();
}
