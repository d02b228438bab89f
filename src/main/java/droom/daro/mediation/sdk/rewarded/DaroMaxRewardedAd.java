/*
 * Wraps a loaded MAX rewarded ad as a DaroRewardedAd. Show calls go to MAX with the placement and
 * custom data. Clicks, display and reward events arrive through RewardedListenerAdapter, and the
 * revenue callback drives impression reporting. The static activeAds list holds wrappers between
 * display and hide or destroy.
 */
package droom.daro.mediation.sdk.rewarded;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroRewardedAdListener;
import droom.daro.core.model.DaroRewardedAd;
import droom.daro.mediation.sdk.keys.HashUtil;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import droom.daro.mediation.sdk.revenue.PaidEventReporter;
import droom.daro.mediation.sdk.revenue2.AdRevenueTracker;

import java.util.ArrayList;

public final class DaroMaxRewardedAd extends DaroRewardedAd {
    // Ads that are currently being shown.
    public static final ArrayList activeAds = new ArrayList<>();
    public DaroRewardedAdListener rewardedListener;
    public String customData;
    public final MaxRewardedAd maxAd;
    public final String placement;
    public final DaroAdListener adListenerForEventLog;

    public DaroMaxRewardedAd(MaxRewardedAd ad, String placement, DaroAdListener adListenerForEventLog) {
        super();
        maxAd = ad;
        this.placement = placement;
        this.adListenerForEventLog = adListenerForEventLog;
        // The wrapper registers its own listener on the same MaxRewardedAd that
        // RewardedLoadListener was set on during loading.
        ad.setListener(new RewardedListenerAdapter(this));
        // An impression is reported from the revenue callback, so it also carries the revenue
        // data.
        ad.setRevenueListener(revenueAd -> notifyImpression(this, revenueAd));
    }

    /**
     * The event-log listener is always notified and must be non-null, while the app's listener is
     * notified only if set. Revenue is then reported with the tracker held by the base class.
     */
    public static final void notifyImpression(DaroMaxRewardedAd rewardedAd, MaxAd ad) {
        DaroAdListener eventListener = rewardedAd.adListenerForEventLog;
        eventListener.onAdImpression(new MaxAdInfo(ad));
        DaroAdListener listener = rewardedAd.rewardedListener;
        if (listener != null) {
            listener.onAdImpression(new MaxAdInfo(ad));
        }
        AdRevenueTracker ilrd = rewardedAd.getIlrd$sdk_release();
        PaidEventReporter.reportRevenue(ad, ilrd, new MaxAdInfo(ad));
    }

    @Override
    public final void destroy() {
        maxAd.destroy();
        activeAds.remove(this);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DaroMaxRewardedAd)) {
            return false;
        }
        DaroMaxRewardedAd other = (DaroMaxRewardedAd) o;
        if (!Intrinsics.areEqual(maxAd, other.maxAd)) {
            return false;
        }
        if (!Intrinsics.areEqual(placement, other.placement)) {
            return false;
        }
        if (!Intrinsics.areEqual(adListenerForEventLog, other.adListenerForEventLog)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Built from the same three fields that equals compares, keeping the two consistent; a
        // null maxAd or event-log listener throws here.
        int result = maxAd.hashCode() * 31;
        int combined = HashUtil.combine(placement, result, 31);
        return adListenerForEventLog.hashCode() + combined;
    }

    @Override
    public final void setCustomData(String customData) {
        this.customData = customData;
    }

    @Override
    public final void setListener(DaroAdListener listener) {
        // The cast throws ClassCastException for a listener that is not a DaroRewardedAdListener.
        rewardedListener = (DaroRewardedAdListener) listener;
    }

    @Override
    public final void show(Activity activity) {
        String data = customData;
        // A null custom data value is sent to MAX as an empty string.
        maxAd.showAd(placement, data == null ? "" : data, activity);
    }

    @Override
    public final String toString() {
        return "DaroMRewardedAd(ad=" + maxAd + ", placement=" + placement + ", adListenerForEventLog=" + adListenerForEventLog + ")";
    }
}
