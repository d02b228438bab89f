/*
 * Wraps a loaded AppOpenAd so the mediation layer can show it, read its response details and track
 * it. The constructor sends the ad's paid events to revenue reporting and its full-screen events
 * to an AppOpenFullScreenCallback that holds this wrapper. Callers attach a DaroAppOpenAdListener
 * with setListener, call show from any thread, and later call destroy to drop the wrapper from the
 * shared activeAds list.
 */
package droom.daro.mediation.sdk.appopen2;

import android.app.Activity;

import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroAppOpenAdListener;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAppOpenAd;
import droom.daro.mediation.sdk.info.ResponseAdInfo;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class AppOpenAdImpl extends DaroAppOpenAd {

    public final AppOpenAd appOpenAd;
    public DaroAppOpenAdListener listener;
    public final DaroAdListener eventLogListener;

    public AppOpenAdImpl(AppOpenAd appOpenAd, DaroAdListener eventLogListener) {
        this.appOpenAd = appOpenAd;
        this.eventLogListener = eventLogListener;

        // Each paid event is reported with its micro-units, currency and precision plus freshly
        // built ad info; nothing is reported while the revenue tracker is null.
        appOpenAd.setOnPaidEventListener(adValue -> {
            Intrinsics.checkNotNullParameter(adValue, "adValue");
            var revenueTracker = getIlrd$sdk_release();
            if (revenueTracker != null) {
                revenueTracker.reportRevenue(adValue.getValueMicros(), adValue.getCurrencyCode(), adValue.getPrecisionType(), getAdInfo());
            }
        });
        appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(this));
    }

    @Override
    public void destroy() {
        // Only the list entry is dropped and the wrapped ad is left untouched; removal uses
        // equals, so a wrapper with the same ad and event log listener counts as a match.
        activeAds.remove(this);
    }

    @Override
    public DaroAdInfo getAdInfo() {
        ResponseInfo responseInfo = appOpenAd.getResponseInfo();
        Intrinsics.checkNotNullExpressionValue(responseInfo, "getResponseInfo(...)");
        return new ResponseAdInfo(responseInfo);
    }

    @Override
    public void setListener(DaroAdListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Callers must pass a DaroAppOpenAdListener; any other DaroAdListener throws
        // ClassCastException here.
        this.listener = (DaroAppOpenAdListener) listener;
    }

    @Override
    public void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // runOnUiThread runs the show call at once when already on the UI thread, otherwise posts
        // it there.
        activity.runOnUiThread(() -> appOpenAd.show(activity));
    }

    @Override
    public String toString() {
        return "DaroAAppOpenAd(ad=" + appOpenAd + ", adListenerForEventLog=" + eventLogListener + ")";
    }

    @Override
    public int hashCode() {
        // For example, ad hash 2 and listener hash 5 give 5 + 2 * 31 = 67; the mutable listener
        // field is left out, as in equals.
        return eventLogListener.hashCode() + (appOpenAd.hashCode() * 31);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AppOpenAdImpl)) return false;
        AppOpenAdImpl appOpenAdImpl = (AppOpenAdImpl) obj;
        if (!Intrinsics.areEqual(appOpenAd, appOpenAdImpl.appOpenAd)) return false;
        if (!Intrinsics.areEqual(eventLogListener, appOpenAdImpl.eventLogListener)) return false;
        return true;
    }

    // Ads currently showing full-screen content.
    public static final ArrayList<AppOpenAdImpl> activeAds = new ArrayList<>();
}
