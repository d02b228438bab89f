/*
 * Wraps one loaded app open ad as a DaroAppOpenAd. The constructor wires its paid-event and
 * full-screen callbacks, so revenue and lifecycle events flow out through this object. show hops
 * to the activity's UI thread before calling the ad's show. The full-screen callback then reports
 * back through appOpenListener and eventLogListener. Ad info is rebuilt from the ad's response
 * info on every request. A static list shared by all instances tracks the wrappers currently on
 * screen, and destroy only takes this wrapper out of it.
 */
package droom.daro.mediation.sdk.appopen2;

import android.app.Activity;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroAppOpenAdListener;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAppOpenAd;
import droom.daro.mediation.sdk.mapping.ResponseAdInfo;
import droom.daro.mediation.sdk.revenue2.AdRevenueTracker;

import java.util.ArrayList;

public final class AppOpenAdWrapper extends DaroAppOpenAd {

    // App open ads that are currently shown full screen
    public static final ArrayList<AppOpenAdWrapper> activeAds = new ArrayList<>();
    /**
     * Null until setListener runs, and every callback checks for that. setListener casts, so a
     * listener that is not a DaroAppOpenAdListener fails there with a ClassCastException.
     */
    public DaroAppOpenAdListener appOpenListener;
    public final AppOpenAd appOpenAd;
    public final DaroAdListener eventLogListener;

    public AppOpenAdWrapper(AppOpenAd ad, DaroAdListener adListenerForEventLog) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adListenerForEventLog, "adListenerForEventLog");
        this.appOpenAd = ad;
        this.eventLogListener = adListenerForEventLog;
        // Both callbacks are installed here, so the ad reports revenue and lifecycle events as
        // soon as the wrapper exists, even before any listener is set.
        ad.setOnPaidEventListener(new OnPaidEventListener() {
            @Override // com.google.android.gms.ads.OnPaidEventListener
            public final void onPaidEvent(AdValue adValue) {
                AppOpenAdWrapper.onPaidEvent(AppOpenAdWrapper.this, adValue);
            }
        });
        ad.setFullScreenContentCallback(new AppOpenFullScreenCallback(this));
    }

    public static final void onPaidEvent(AppOpenAdWrapper wrapper, AdValue adValue) {
        Intrinsics.checkNotNullParameter(adValue, "adValue");
        // Nothing is reported while this returns null. The value stays in micros, so 1.5 units of
        // currency arrive as 1500000.
        AdRevenueTracker revenueListener = wrapper.getIlrd$sdk_release();
        if (revenueListener != null) {
            long valueMicros = adValue.getValueMicros();
            String currencyCode = adValue.getCurrencyCode();
            Intrinsics.checkNotNullExpressionValue(currencyCode, "getCurrencyCode(...)");
            revenueListener.reportRevenue(valueMicros, currencyCode, adValue.getPrecisionType(), wrapper.getAdInfo());
        }
    }

    public static final void showAd(AppOpenAdWrapper wrapper, Activity activity) {
        wrapper.appOpenAd.show(activity);
    }

    @Override
    public void destroy() {
        // Removes at most one entry equal to this wrapper. The underlying ad object is not touched
        // here.
        activeAds.remove(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppOpenAdWrapper)) {
            return false;
        }
        AppOpenAdWrapper appOpenAdWrapper = (AppOpenAdWrapper) obj;
        // Equality covers the ad and the event log listener but not appOpenListener. Two wrappers
        // over the same ad and log listener are therefore equal, and removing either from the
        // active list can take out the other's entry.
        return Intrinsics.areEqual(this.appOpenAd, appOpenAdWrapper.appOpenAd) && Intrinsics.areEqual(this.eventLogListener, appOpenAdWrapper.eventLogListener);
    }

    @Override
    public DaroAdInfo getAdInfo() {
        ResponseInfo responseInfo = this.appOpenAd.getResponseInfo();
        Intrinsics.checkNotNullExpressionValue(responseInfo, "getResponseInfo(...)");
        // A new info object is built on each call, so two calls return distinct objects.
        return new ResponseAdInfo(responseInfo);
    }

    public int hashCode() {
        // Uses the same two fields as equals. For example, ad hash 10 and listener hash 5 give 5 +
        // 10 * 31 = 315.
        return this.eventLogListener.hashCode() + (this.appOpenAd.hashCode() * 31);
    }

    @Override
    public void setListener(DaroAppOpenAdListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.appOpenListener = (DaroAppOpenAdListener) listener;
    }

    @Override
    public void show(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // runOnUiThread runs the show at once when already on the UI thread and queues it
        // otherwise, so show may return before the ad is displayed.
        activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                AppOpenAdWrapper.showAd(AppOpenAdWrapper.this, activity);
            }
        });
    }

    public String toString() {
        return "DaroAAppOpenAd(ad=" + this.appOpenAd + ", adListenerForEventLog=" + this.eventLogListener + ')';
    }
}
