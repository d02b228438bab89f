/*
 * Wraps a MaxInterstitialAd with a placement name and an event-log listener. The constructor
 * installs an InterstitialListener for show, hide, click and display-failure callbacks. It also
 * installs a revenue listener that reports each paid event as an impression. A static list holds
 * ads that are being displayed: InterstitialListener adds and removes entries, and destroy also
 * removes the ad.
 */
package droom.daro.mediation.sdk.interstitial2;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroInterstitialAdListener;
import droom.daro.core.model.DaroInterstitialAd;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import droom.daro.mediation.sdk.revenue.PaidEventReporter;

import java.util.ArrayList;

public final class InterstitialAd2 extends DaroInterstitialAd {
    /**
     * An ad stays referenced from this static list from onAdDisplayed until onAdHidden or destroy
     * removes it.
     */
    public static final ArrayList<InterstitialAd2> activeAds = new ArrayList<>();
    public final MaxInterstitialAd maxAd;
    public final String placement;
    public final DaroAdListener eventListener;
    public DaroInterstitialAdListener listener;

    public InterstitialAd2(final MaxInterstitialAd ad, final String placement,
                           final DaroAdListener adListenerForEventLog
                          ) {
        super();
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adListenerForEventLog, "adListenerForEventLog");
        this.maxAd = ad;
        this.placement = placement;
        this.eventListener = adListenerForEventLog;

        ad.setListener(new InterstitialListener(this));

        // No window-attachment check is made here, unlike the banner, so every revenue callback
        // counts as an impression.
        ad.setRevenueListener(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            eventListener.onAdImpression(new MaxAdInfo(it));
            if (listener != null) {
                listener.onAdImpression(new MaxAdInfo(it));
            }
            PaidEventReporter.reportRevenue(it, getIlrd$sdk_release(), new MaxAdInfo(it));
        });
    }

    @Override
    public void setListener(final DaroAdListener listener) {
        // A listener that is not a DaroInterstitialAdListener throws ClassCastException at the
        // cast. A null passes the cast but fails the null check.
        final DaroInterstitialAdListener interstitialListener = (DaroInterstitialAdListener) listener;
        Intrinsics.checkNotNullParameter(interstitialListener, "listener");
        this.listener = interstitialListener;
    }

    @Override
    public void show(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        maxAd.showAd(placement, null, activity);
    }

    @Override
    public void destroy() {
        maxAd.destroy();
        activeAds.remove(this);
    }

    @Override
    public String toString() {
        return ("DaroMInterstitialAd(ad=" + maxAd)
                + (", placement=" + placement)
                + (", adListenerForEventLog=" + eventListener)
                + ')';
    }

    /**
     * Hash and equality both use the wrapped ad, placement and event listener. Because of this,
     * activeAds.remove matches the first entry with those three equal values.
     */
    public int hashCode() {
        int result = maxAd.hashCode();
        result = result * 31 + placement.hashCode();
        result = result * 31 + eventListener.hashCode();
        return result;
    }

    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InterstitialAd2)) {
            return false;
        }
        final InterstitialAd2 interstitialAd2 = (InterstitialAd2) other;
        if (!Intrinsics.areEqual(maxAd, interstitialAd2.maxAd)) {
            return false;
        }
        if (!Intrinsics.areEqual(placement, interstitialAd2.placement)) {
            return false;
        }
        if (!Intrinsics.areEqual(eventListener, interstitialAd2.eventListener)) {
            return false;
        }
        return true;
    }
}
