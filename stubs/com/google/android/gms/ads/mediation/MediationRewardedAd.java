// Google Mobile Ads stand-in (mediation adapter API): a mediated rewarded ad that the SDK shows.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {
    void showAd(Context context);
}
