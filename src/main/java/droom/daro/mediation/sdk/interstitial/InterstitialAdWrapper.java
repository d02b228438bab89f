/*
 * Wraps one loaded Google Mobile Ads interstitial as a DaroInterstitialAd. Revenue reporting and
 * full-screen callbacks are wired in the constructor, so showing needs only showLoaded. The static
 * activeAds list is shared with FullScreenCallback, which adds the wrapper on show and removes it
 * on dismiss; destroy also removes it.
 */
package droom.daro.mediation.sdk.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroInterstitialAd;
import droom.daro.mediation.sdk.mapping.ResponseAdInfo;
import droom.daro.mediation.sdk.revenue2.AdRevenueTracker;

import java.util.ArrayList;
import java.util.Objects;

public final class InterstitialAdWrapper extends DaroInterstitialAd {
    public final InterstitialAd ad;
    public final DaroAdListener eventListener;

    // Ads that are currently shown full screen
    public static final ArrayList<InterstitialAdWrapper> activeAds = new ArrayList<>();

    public InterstitialAdWrapper(InterstitialAd ad, DaroAdListener adListenerForEventLog) {
        this.ad = ad;
        this.eventListener = adListenerForEventLog;
        // The revenue tracker is looked up on each paid event rather than captured here, so a
        // tracker set after construction still gets reports. If no tracker is set, the event is
        // dropped.
        ad.setOnPaidEventListener(adValue -> {
            AdRevenueTracker revenueListener = getIlrd$sdk_release();
            if(revenueListener != null) {
                revenueListener.reportRevenue(
                        adValue.getValueMicros(),
                        adValue.getCurrencyCode(),
                        adValue.getPrecisionType(),
                        new ResponseAdInfo(this.ad.getResponseInfo())
                );
            }
        });
        ad.setFullScreenContentCallback(new FullScreenCallback(this));
    }

    @Override
    public void showLoaded(Activity activity) {
        // The show call is handed to the activity's UI thread; when this is called from another
        // thread, the call is queued and showLoaded returns at once.
        activity.runOnUiThread(() -> ad.show(activity));
    }

    @Override
    public void destroy() {
        activeAds.remove(this);
    }

    @Override
    public DaroAdInfo getAdInfo$sdk_release() {
        return new ResponseAdInfo(ad.getResponseInfo());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InterstitialAdWrapper)) {
            return false;
        }
        InterstitialAdWrapper other = (InterstitialAdWrapper) o;
        // Equality covers the ad and the event-log listener, and hashCode combines the same two
        // fields, so activeAds.remove finds a wrapper by them.
        return Objects.equals(ad, other.ad) && Objects.equals(eventListener, other.eventListener);
    }

    @Override
    public int hashCode() {
        return ad.hashCode() * 31 + eventListener.hashCode();
    }

    @Override
    public String toString() {
        return "DaroAInterstitialAd(ad=" + ad + ", adListenerForEventLog=" + eventListener + ")";
    }
}
