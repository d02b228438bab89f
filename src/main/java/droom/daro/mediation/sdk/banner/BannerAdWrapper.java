/*
 * Wraps a loaded AdView as a DaroViewAd. The constructor attaches a paid-event listener and
 * replaces the view's ad listener with one that reports through this wrapper. pause, resume and
 * destroy pass straight to the view. The view itself is returned for the host to place in its
 * layout. Revenue and events carry ad info built from the view's response info when they happen.
 */
package droom.daro.mediation.sdk.banner;

import android.view.View;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.model.DaroViewAd;
import droom.daro.mediation.sdk.mapping.ResponseAdInfo;
import droom.daro.mediation.sdk.revenue2.AdRevenueTracker;

public final class BannerAdWrapper extends DaroViewAd {
    /**
     * Null until setListener is called. The event callback checks for that and still reports to
     * the event log listener.
     */
    public DaroAdListener listener;
    public final AdView adView;
    public final DaroAdListener eventLogListener;

    public BannerAdWrapper(AdView view, DaroAdListener adListenerForEventLog) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(adListenerForEventLog, "adListenerForEventLog");
        this.adView = view;
        this.eventLogListener = adListenerForEventLog;
        view.setOnPaidEventListener(new OnPaidEventListener() {
            @Override // com.google.android.gms.ads.OnPaidEventListener
            public final void onPaidEvent(AdValue adValue) {
                BannerAdWrapper.onPaidEvent(BannerAdWrapper.this, adValue);
            }
        });
        // This replaces the load-time listener the banner loader set on the view, so from here on
        // clicks and impressions go through BannerAdEventCallback.
        view.setAdListener(new BannerAdEventCallback(this));
    }

    public static final void onPaidEvent(BannerAdWrapper wrapper, AdValue adValue) {
        Intrinsics.checkNotNullParameter(adValue, "adValue");
        AdRevenueTracker revenueListener = wrapper.getIlrd$sdk_release();
        if (revenueListener != null) {
            long valueMicros = adValue.getValueMicros();
            String currencyCode = adValue.getCurrencyCode();
            Intrinsics.checkNotNullExpressionValue(currencyCode, "getCurrencyCode(...)");
            int precisionType = adValue.getPrecisionType();
            ResponseInfo responseInfo = wrapper.adView.getResponseInfo();
            // A missing response info does not stop the report here; the revenue goes out with
            // null ad info instead.
            revenueListener.reportRevenue(valueMicros, currencyCode, precisionType, responseInfo != null ? new ResponseAdInfo(responseInfo) : null);
        }
    }

    @Override
    public void destroy() {
        this.adView.destroy();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BannerAdWrapper)) {
            return false;
        }
        BannerAdWrapper bannerAdWrapper = (BannerAdWrapper) obj;
        return Intrinsics.areEqual(this.adView, bannerAdWrapper.adView) && Intrinsics.areEqual(this.eventLogListener, bannerAdWrapper.eventLogListener);
    }

    @Override
    public View getView() {
        return this.adView;
    }

    public int hashCode() {
        // Built from the same two fields as equals, with the view's hash multiplied by 31 before
        // the listener's hash is added.
        return this.eventLogListener.hashCode() + (this.adView.hashCode() * 31);
    }

    @Override
    public void pause() {
        this.adView.pause();
    }

    @Override
    public void resume() {
        this.adView.resume();
    }

    @Override
    public void setListener(DaroAdListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public String toString() {
        return "DaroABannerAd(view=" + this.adView + ", adListenerForEventLog=" + this.eventLogListener + ')';
    }
}
