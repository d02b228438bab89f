/*
 * Holds a loaded MAX interstitial together with its placement, its event-log listener and its
 * load-time ad info, and exposes it to the host as a DaroInterstitialAd. The constructor takes
 * over the MAX ad's callbacks: display events go to InterstitialAdListener, and revenue callbacks
 * go to notifyImpression. showLoaded shows the ad under the stored placement, while destroy frees
 * the MAX ad and drops the wrapper from showingAds. equals compares all four fields, and
 * showingAds.remove matches entries by that equality.
 */
package droom.daro.mediation.sdk.interstitial2;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroInterstitialAd;
import droom.daro.mediation.sdk.revenue2.AdRevenueTracker;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import droom.daro.mediation.sdk.revenue.PaidEventReporter;
import droom.daro.mediation.sdk.keys.HashUtil;

import java.util.ArrayList;

public final class InterstitialAdWrapper extends DaroInterstitialAd {

    // Interstitials that are currently on screen.
    public static final ArrayList showingAds = new ArrayList();

    public final MaxInterstitialAd maxAd;

    public final String placement;

    public final DaroAdListener eventListener;

    /**
     * Captured when the load succeeded. Impressions and clicks instead build a fresh MaxAdInfo
     * from each callback's MaxAd.
     */
    public final MaxAdInfo adInfo;

    @Override
    public DaroAdInfo getAdInfo$sdk_release() {
        return this.adInfo;
    }

    public InterstitialAdWrapper(MaxInterstitialAd ad, String placement, DaroAdListener adListenerForEventLog, MaxAdInfo adInfo) {
        super();
        this.maxAd = ad;
        this.placement = placement;
        this.eventListener = adListenerForEventLog;
        this.adInfo = adInfo;
        // This replaces the InterstitialLoadListener set during loading, so from here on only
        // display-phase callbacks are handled.
        ad.setListener(new InterstitialAdListener(this));
        ad.setRevenueListener(revenueAd -> notifyImpression(InterstitialAdWrapper.this, revenueAd));
    }

    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof InterstitialAdWrapper)) return false;
        InterstitialAdWrapper interstitialAdWrapper = (InterstitialAdWrapper)object;
        if (!Intrinsics.areEqual(this.maxAd, interstitialAdWrapper.maxAd)) return false;
        if (!Intrinsics.areEqual(this.placement, interstitialAdWrapper.placement)) return false;
        if (!Intrinsics.areEqual(this.eventListener, interstitialAdWrapper.eventListener)) return false;
        if (!Intrinsics.areEqual(this.adInfo, interstitialAdWrapper.adInfo)) return false;
        return true;
    }

    public int hashCode() {
        // Each field's hash is folded in with multiplier 31 over the same fields that equals
        // compares, so equal wrappers hash alike.
        int result = this.maxAd.hashCode() * 31;
        result = HashUtil.combineHash(this.placement, result, 31);
        result = (this.eventListener.hashCode() + result) * 31;
        return this.adInfo.hashCode() + result;
    }

    public String toString() {
        MaxInterstitialAd maxInterstitialAd = this.maxAd;
        String string = this.placement;
        DaroAdListener daroAdListener = this.eventListener;
        MaxAdInfo info = this.adInfo;
        return "DaroMInterstitialAd(ad=" + maxInterstitialAd + ", placement=" + string + ", adListenerForEventLog=" + daroAdListener + ", adInfo=" + info + ")";
    }

    public static final void notifyImpression(InterstitialAdWrapper interstitialAdWrapper, MaxAd maxAd) {
        DaroAdListener daroAdListener = interstitialAdWrapper.eventListener;
        daroAdListener.onAdImpression(new MaxAdInfo(maxAd));
        // The impression reaches the event-log listener first and the app listener only if set,
        // then goes to RevenueReporter with a third MaxAdInfo built from the same MaxAd.
        daroAdListener = interstitialAdWrapper.getListener();
        if (daroAdListener != null) {
            daroAdListener.onAdImpression(new MaxAdInfo(maxAd));
        }
        AdRevenueTracker revenueListener = interstitialAdWrapper.getIlrd$sdk_release();
        PaidEventReporter.reportRevenue(maxAd, revenueListener, new MaxAdInfo(maxAd));
    }

    @Override
    public void destroy() {
        this.maxAd.destroy();
        // Removing the wrapper here as well keeps a destroyed ad out of showingAds even when no
        // hide callback came first.
        showingAds.remove(this);
    }

    @Override
    public void showLoaded(Activity activity) {
        this.maxAd.showAd(this.placement, null, activity);
    }
}
