/*
 * Adapts one loaded MAX rewarded ad to the DaroRewardedAd model. Construction points the MAX ad's
 * listener at a RewardedAdEventForwarder and installs a revenue listener that calls
 * trackImpression. As a result, show-time and paid events reach the event-log listener, the app
 * listener held by the base class, and revenue reporting. showLoaded shows the ad with the stored
 * placement and custom data. destroy releases the MAX ad and removes this wrapper from the shared
 * activeAds list.
 */
package droom.daro.mediation.sdk.rewarded;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroRewardedAdListener;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroRewardedAd;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import droom.daro.mediation.sdk.revenue.PaidEventReporter;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Wraps one loaded MaxRewardedAd with its placement, event-log listener and load-time MaxAdInfo.
 */
public final class AppLovinRewardedAd extends DaroRewardedAd {

    public final MaxRewardedAd ad;

    public final String placement;

    public final DaroAdListener eventListener;

    public final MaxAdInfo adInfo;

    /**
     * Optional and set through setCustomData; it takes no part in equals, hashCode or toString.
     */
    public String customData;

    @Override
    public DaroAdInfo getAdInfo$sdk_release() {
        return adInfo;
    }

    public AppLovinRewardedAd(
        MaxRewardedAd ad,
        String placement,
        DaroAdListener adListenerForEventLog,
        MaxAdInfo adInfo
    ) {
        this.ad = ad;
        this.placement = placement;
        this.eventListener = adListenerForEventLog;
        this.adInfo = adInfo;

        // Registered after the load-time listener, so show-time callbacks go to a forwarder that
        // knows this wrapper.
        this.ad.setListener(new RewardedAdEventForwarder(this));
        // Set MaxAd revenue listener
        this.ad.setRevenueListener(maxAd -> {
            trackImpression(this, maxAd);
        });
    }

    /**
     * Order: event-log listener first, then the app listener if set, then revenue reporting. Each
     * receives its own MaxAdInfo built from the same MaxAd.
     */
    public static final void trackImpression(AppLovinRewardedAd rewardedAd, MaxAd it) {
        // eventListener is used without a null check, so the constructor's third argument must not
        // be null.
        rewardedAd.eventListener.onAdImpression(new MaxAdInfo(it));
        DaroRewardedAdListener daroListener = rewardedAd.getListener();
        if (daroListener != null) {
            daroListener.onAdImpression(new MaxAdInfo(it));
        }

        // The ILRD value passed to revenue reporting comes from the base class.
        PaidEventReporter.reportRevenue(it, rewardedAd.getIlrd$sdk_release(), new MaxAdInfo(it));
    }

    @Override
    public void setCustomData(String data) {
        this.customData = data;
    }

    @Override
    public void showLoaded(Activity activity) {
        // A null custom data is sent as an empty string, so showAd never receives null for it.
        this.ad.showAd(this.placement, this.customData != null ? this.customData : "", activity);
    }

    @Override
    public void destroy() {
        this.ad.destroy();
        // Removing here keeps the static list from holding a destroyed ad even if onAdHidden never
        // fired.
        activeAds.remove(this);
    }

    @Override
    public String toString() {
        return "DaroMRewardedAd(ad=" + this.ad + ", placement=" + this.placement + ", adListenerForEventLog=" + this.eventListener + ", adInfo=" + this.adInfo + ")";
    }

    @Override
    public int hashCode() {
        // Folds the four fields with multiplier 31: with hashes 1, 2, 3, 4 the result is
        // ((1*31+2)*31+3)*31+4 = 31810.
        int result = this.ad.hashCode();
        result = result * 31 + this.placement.hashCode();
        result = result * 31 + this.eventListener.hashCode();
        result = result * 31 + this.adInfo.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AppLovinRewardedAd)) {
            return false;
        }
        AppLovinRewardedAd that = (AppLovinRewardedAd) other;
        // Compares the same four fields that hashCode uses, so equal objects hash equally.
        if (!Objects.equals(this.ad, that.ad)) {
            return false;
        }
        if (!Objects.equals(this.placement, that.placement)) {
            return false;
        }
        if (!Objects.equals(this.eventListener, that.eventListener)) {
            return false;
        }
        return Objects.equals(this.adInfo, that.adInfo);
    }

    // Ads currently on screen.
    public static final ArrayList<AppLovinRewardedAd> activeAds = new ArrayList<AppLovinRewardedAd>();

}
