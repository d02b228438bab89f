// Google Mobile Ads stand-in (mediation adapter API): a mediated banner: the view the SDK puts in its ad view.
package com.google.android.gms.ads.mediation;

import android.view.View;

public interface MediationBannerAd {
    View getView();
}
