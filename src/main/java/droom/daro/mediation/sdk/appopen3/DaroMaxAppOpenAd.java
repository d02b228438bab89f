/*
 * Wraps a loaded MaxAppOpenAd as a DaroAppOpenAd. Its constructor takes over the MAX ad's event
 * and revenue listeners, so events reach the event-log listener, the optional app listener and the
 * revenue reporter. show passes the stored placement and any custom data to MAX. The static
 * activeAds list holds instances that are displayed and not yet hidden or destroyed. Equality and
 * hashing use the ad, placement, event-log listener and adInfo only, not the app listener or the
 * custom data.
 */
package droom.daro.mediation.sdk.appopen3;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAppOpenAd;

import droom.daro.a.bn.t;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroAppOpenAdListener;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAppOpenAd;
import droom.daro.mediation.sdk.ilrd.RevenueListener;
import droom.daro.mediation.sdk.max.AdInfo;
import droom.daro.mediation.sdk.revenue.RevenueReporter;
import droom.daro.mediation.sdk.util.HashUtil;

import java.util.ArrayList;

public final class DaroMaxAppOpenAd extends DaroAppOpenAd {
    /**
     * One list is shared by all instances and is not synchronized.
     */
    public static final ArrayList activeAds = new ArrayList<>();
    /**
     * It stays null until setCustomData is called, and is then passed to showAd as it stands.
     */
    public String customData;
    public DaroAppOpenAdListener listener;
    public final MaxAppOpenAd ad;
    /**
     * When built by AppOpenAdLoadCallback, this holds the loader's serial number as a string, or
     * "" when there is none.
     */
    public final String placement;
    public final DaroAdListener eventLogListener;
    public final AdInfo adInfo;

    public DaroMaxAppOpenAd(MaxAppOpenAd ad, String placement, DaroAdListener adListenerForEventLog, AdInfo adInfo) {
        t.j(ad, "ad");
        t.j(placement, "placement");
        t.j(adListenerForEventLog, "adListenerForEventLog");
        t.j(adInfo, "adInfo");
        this.ad = ad;
        this.placement = placement;
        this.eventLogListener = adListenerForEventLog;
        this.adInfo = adInfo;
        // This replaces the listener that was set on the same MaxAppOpenAd during loading, so
        // later MAX events go to the adapter.
        ad.setListener(new AppOpenAdListenerAdapter(this));
        ad.setRevenueListener(maxAd -> notifyImpression(this, maxAd));
    }

    /**
     * Each revenue event is handled in order: the event-log listener first, then the app listener
     * if one is set, then RevenueReporter with the ad's ILRD listener.
     */
    public static final void notifyImpression(DaroMaxAppOpenAd owner, MaxAd it) {
        t.j(it, "it");
        owner.eventLogListener.onAdImpression(new AdInfo(it));
        DaroAppOpenAdListener daroAppOpenAdListener = owner.listener;
        if (daroAppOpenAdListener != null) {
            daroAppOpenAdListener.onAdImpression(new AdInfo(it));
        }
        RevenueListener ilrd$sdk_release = owner.getIlrd$sdk_release();
        RevenueReporter.report(it, ilrd$sdk_release, new AdInfo(it));
    }

    @Override
    public final void destroy() {
        this.ad.destroy();
        // Destroying also removes the instance from activeAds, so a destroyed ad is not left in
        // the list if it was never hidden.
        activeAds.remove(this);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DaroMaxAppOpenAd)) {
            return false;
        }
        DaroMaxAppOpenAd other = (DaroMaxAppOpenAd) obj;
        if (!t.e(this.ad, other.ad) || !t.e(this.placement, other.placement) || !t.e(this.eventLogListener, other.eventLogListener) || !t.e(this.adInfo, other.adInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public final DaroAdInfo getAdInfo() {
        return this.adInfo;
    }

    @Override
    public final int hashCode() {
        // The hash combines the fields in the same order as equals: the ad's hash times 31,
        // combined with the placement, then the event-log listener and adInfo folded in with
        // further factors of 31.
        return this.adInfo.hashCode() + ((this.eventLogListener.hashCode() + HashUtil.combine(this.placement, this.ad.hashCode() * 31, 31)) * 31);
    }

    @Override
    public final void setCustomData(String customData) {
        t.j(customData, "customData");
        this.customData = customData;
    }

    @Override
    public final void setListener(DaroAdListener listener) {
        // Only a DaroAppOpenAdListener is accepted; any other DaroAdListener throws
        // ClassCastException.
        DaroAppOpenAdListener appOpenAdListener = (DaroAppOpenAdListener) listener;
        t.j(appOpenAdListener, "listener");
        this.listener = appOpenAdListener;
    }

    @Override
    public final void show() {
        this.ad.showAd(this.placement, this.customData);
    }

    @Override
    public final String toString() {
        MaxAppOpenAd maxAppOpenAd = this.ad;
        String str = this.placement;
        DaroAdListener daroAdListener = this.eventLogListener;
        AdInfo adInfo = this.adInfo;
        return "DaroMAppOpenAd(ad=" + maxAppOpenAd + ", placement=" + str + ", adListenerForEventLog=" + daroAdListener + ", adInfo=" + adInfo + ")";
    }

    @Override
    public final void show(Activity activity) {
        t.j(activity, "activity");
        // The activity is only checked; the ad is then shown exactly as in show().
        this.ad.showAd(this.placement, this.customData);
    }
}
