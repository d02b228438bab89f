/*
 * Wraps a loaded AdView as a DaroViewAd, exposing the view for layout and passing pause, resume
 * and destroy straight to it. The constructor sends the view's paid events to revenue reporting
 * and installs a BannerAdListener that forwards clicks and impressions to the caller's listener
 * and the event log listener.
 */
package droom.daro.mediation.sdk.banner2;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.ResponseInfo;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.model.DaroViewAd;
import droom.daro.mediation.sdk.info.ResponseAdInfo;

import kotlin.jvm.internal.Intrinsics;

public final class BannerAdImpl extends DaroViewAd {

    public final AdView view;
    public final DaroAdListener eventLogListener;
    public DaroAdListener listener;

    public BannerAdImpl(AdView view, DaroAdListener adListenerForEventLog) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(adListenerForEventLog, "adListenerForEventLog");
        this.view = view;
        this.eventLogListener = adListenerForEventLog;
        // Revenue is still reported when the view has no response info, with null passed as the ad
        // info.
        view.setOnPaidEventListener(adValue -> {
            Intrinsics.checkNotNullParameter(adValue, "adValue");
            var revenueTracker = getIlrd$sdk_release();
            if (revenueTracker != null) {
                ResponseInfo responseInfo = view.getResponseInfo();
                ResponseAdInfo adInfo;
                if (responseInfo != null) {
                    adInfo = new ResponseAdInfo(responseInfo);
                } else {
                    adInfo = null;
                }
                revenueTracker.reportRevenue(
                        adValue.getValueMicros(),
                        adValue.getCurrencyCode(),
                        adValue.getPrecisionType(),
                        adInfo
                );
            }
        });
        // setAdListener replaces whatever listener the view had before, so from here on clicks and
        // impressions flow through BannerAdListener.
        view.setAdListener(new BannerAdListener(this));
    }

    @Override
    public void destroy() {
        Context context = view.getContext();
        MutableContextWrapper wrapper = null;
        // Other context types skip the rebase step and go straight to destroy.
        if (context instanceof MutableContextWrapper) {
            wrapper = (MutableContextWrapper) context;
        }
        // Point the wrapper back at the application context before destroying the view.
        if (wrapper != null) {
            // The view stays referenced by this wrapper after destroy, so swapping the base leaves
            // the wrapper holding the application context instead of its earlier base.
            wrapper.setBaseContext(view.getContext().getApplicationContext());
        }
        view.destroy();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void pause() {
        view.pause();
    }

    @Override
    public void resume() {
        view.resume();
    }

    @Override
    public void setListener(DaroAdListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // BannerAdListener reads this field on each event, so events before the first call reach
        // only the event log listener.
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "DaroABannerAd(view=" + view + ", adListenerForEventLog=" + eventLogListener + ")";
    }

    @Override
    public int hashCode() {
        // For example, view hash 3 and listener hash 4 give 4 + 3 * 31 = 97; the caller's listener
        // is excluded, matching equals.
        return eventLogListener.hashCode() + (view.hashCode() * 31);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BannerAdImpl)) return false;
        BannerAdImpl bannerAdImpl = (BannerAdImpl) obj;
        if (!Intrinsics.areEqual(view, bannerAdImpl.view)) return false;
        if (!Intrinsics.areEqual(eventLogListener, bannerAdImpl.eventLogListener)) return false;
        return true;
    }
}
