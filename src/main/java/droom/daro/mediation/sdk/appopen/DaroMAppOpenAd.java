/*
 * Wraps a loaded MAX app-open ad as the SDK's app-open ad. The constructor attaches an
 * AppOpenMaxListener for display events and a revenue listener that reports impressions and paid
 * revenue. Both show methods pass the placement and any custom data to showAd. destroy releases
 * the MAX ad and drops it from the shared list of ads on screen. Equality and hashing use the ad,
 * placement, event-log listener and ad info, but not the mutable listener or customData.
 */
package droom.daro.mediation.sdk.appopen;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAppOpenAd;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroAppOpenAdListener;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAppOpenAd;
import droom.daro.mediation.sdk.keys.HashUtil;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import droom.daro.mediation.sdk.revenue.PaidEventReporter;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DaroMAppOpenAd extends DaroAppOpenAd {
    // Ads that are currently shown on screen.
    public static final ArrayList<DaroMAppOpenAd> activeAds;
    public final DaroAdListener adListenerForEventLog;
    public final MaxAppOpenAd ad;
    public final MaxAdInfo adInfo;
    /**
     * Stays null until setCustomData is called and is passed to showAd unchanged.
     */
    public String customData;
    /**
     * Null until setListener is called; every callback that uses it checks for null first.
     */
    public DaroAppOpenAdListener listener;
    public final String placement;

    static {
        activeAds = new ArrayList<DaroMAppOpenAd>();
    }

    public DaroMAppOpenAd(MaxAppOpenAd ad, String placement, DaroAdListener adListenerForEventLog, MaxAdInfo adInfo) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adListenerForEventLog, "adListenerForEventLog");
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        this.ad = ad;
        this.placement = placement;
        this.adListenerForEventLog = adListenerForEventLog;
        this.adInfo = adInfo;
        ad.setListener(new AppOpenMaxListener(this));
        // The lambda captures this wrapper, so revenue events for this MAX ad are attributed to
        // it.
        ad.setRevenueListener(revenueAd -> onRevenuePaid(this, revenueAd));
    }

    /**
     * A paid-revenue callback also counts as the impression. Both listeners get onAdImpression,
     * and then PaidEventReporter receives the MAX ad, the superclass's ilrd value and fresh ad
     * info.
     */
    public static final void onRevenuePaid(DaroMAppOpenAd appOpenAd, MaxAd paidAd) {
        Intrinsics.checkNotNullParameter(paidAd, "it");
        appOpenAd.adListenerForEventLog.onAdImpression(new MaxAdInfo(paidAd));
        DaroAdListener listener = appOpenAd.listener;
        if(listener != null) {
            listener.onAdImpression(new MaxAdInfo(paidAd));
        }

        PaidEventReporter.reportRevenue(paidAd, appOpenAd.getIlrd$sdk_release(), new MaxAdInfo(paidAd));
    }

    @Override
    public void destroy() {
        this.ad.destroy();
        // ArrayList.remove does nothing if the ad was never shown or has already been hidden.
        DaroMAppOpenAd.activeAds.remove(this);
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof DaroMAppOpenAd)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.ad, ((DaroMAppOpenAd)other).ad)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.placement, ((DaroMAppOpenAd)other).placement)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.adListenerForEventLog, ((DaroMAppOpenAd)other).adListenerForEventLog)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.adInfo, ((DaroMAppOpenAd)other).adInfo)) {
            return false;
        }

        return true;
    }

    @Override
    public DaroAdInfo getAdInfo() {
        return this.adInfo;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, so equal wrappers get equal hashes;
        // changing the listener or customData leaves the hash unchanged.
        return this.adInfo.hashCode() + (HashUtil.combineHash(this.placement, this.ad.hashCode() * 0x1F, 0x1F) + this.adListenerForEventLog.hashCode()) * 0x1F;
    }

    @Override
    public void setCustomData(String customData) {
        Intrinsics.checkNotNullParameter(customData, "customData");
        this.customData = customData;
    }

    @Override
    public void setListener(DaroAppOpenAdListener listener) {
        // The argument is already declared as DaroAppOpenAdListener, so the cast cannot fail; null
        // is rejected on the next line.
        DaroAppOpenAdListener appOpenListener = (DaroAppOpenAdListener) listener;
        Intrinsics.checkNotNullParameter(appOpenListener, "listener");
        this.listener = appOpenListener;
    }

    @Override
    public void show() {
        this.ad.showAd(this.placement, this.customData);
    }

    @Override
    public String toString() {
        return "DaroMAppOpenAd(ad=" + this.ad + ", placement=" + this.placement + ", adListenerForEventLog=" + this.adListenerForEventLog + ", adInfo=" + this.adInfo + ')';
    }

    @Override
    public void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.ad.showAd(this.placement, this.customData);
    }
}
