/*
 * Reports the outcome of a MAX app open load to a DaroDefaultAdLoader. A failure is mapped through
 * MaxErrorMapper and passed to onAdLoadFail. A success wraps the MaxAppOpenAd in a new
 * DaroMaxAppOpenAd and passes it to onAdLoadSuccess. The display callbacks are empty because that
 * new wrapper replaces this listener on the ad.
 */
package droom.daro.mediation.sdk.appopen3;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import droom.daro.a.bn.t;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.max.AdInfo;
import droom.daro.mediation.sdk.max.MaxErrorMapper;

public final class AppOpenAdLoadCallback implements MaxAdListener {
    public final DaroDefaultAdLoader loader;
    public final MaxAppOpenAd ad;
    public final DaroMaxAppOpenAdLoader adLoader;
    public final DaroAdListener listener;

    public AppOpenAdLoadCallback(DaroDefaultAdLoader daroDefaultAdLoader, MaxAppOpenAd maxAppOpenAd, DaroMaxAppOpenAdLoader daroMaxAppOpenAdLoader, DaroAdListener daroAdListener) {
        this.loader = daroDefaultAdLoader;
        this.ad = maxAppOpenAd;
        this.adLoader = daroMaxAppOpenAdLoader;
        this.listener = daroAdListener;
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        t.j(maxAd, "p0");
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        t.j(maxAd, "p0");
        t.j(maxError, "p1");
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        t.j(maxAd, "p0");
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        t.j(maxAd, "p0");
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError maxError) {
        t.j(adUnitId, "p0");
        t.j(maxError, "p1");
        // The MAX error is converted before it reaches the loader, so the loader never sees a
        // MaxError.
        this.loader.onAdLoadFail(MaxErrorMapper.map(maxError));
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        String str;
        t.j(maxAd, "p0");
        DaroDefaultAdLoader daroDefaultAdLoader = this.loader;
        t.j(maxAd, "<this>");
        AdInfo adInfo = new AdInfo(maxAd);
        MaxAppOpenAd maxAppOpenAd = this.ad;
        // The placement comes from the serial number: serial 42 gives "42", and a null serial
        // gives "".
        Long serialNumber = this.adLoader.serialNumber;
        if (serialNumber != null) {
            str = serialNumber.toString();
        } else {
            str = null;
        }
        if (str == null) {
            str = "";
        }
        // Building the wrapper sets it as the ad's listener, so this callback receives no further
        // events for the ad.
        daroDefaultAdLoader.onAdLoadSuccess(new DaroMaxAppOpenAd(maxAppOpenAd, str, this.listener, adInfo), adInfo);
    }
}
