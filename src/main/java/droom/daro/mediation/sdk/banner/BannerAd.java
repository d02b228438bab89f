/*
 * Wraps a MaxAdView as a banner ad and treats each revenue callback as an impression. Each
 * impression is reported to the event-log listener, to an optional app listener set through
 * setListener, and to PaidEventReporter. If revenue arrives while the view is not attached to a
 * window, a BannerImpressionTracker holds the reporting until the view attaches.
 */
package droom.daro.mediation.sdk.banner;

import android.view.View;

import com.applovin.mediation.ads.MaxAdView;
import com.safedk.android.internal.special.SpecialsBridge;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.model.DaroViewAd;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import droom.daro.mediation.sdk.revenue.PaidEventReporter;

public final class BannerAd extends DaroViewAd {
    public final MaxAdView view;
    public final DaroAdListener eventListener;
    public DaroAdListener listener;

    public BannerAd(final MaxAdView view, final DaroAdListener adListenerForEventLog) {
        super();
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(adListenerForEventLog, "adListenerForEventLog");
        this.view = view;
        eventListener = adListenerForEventLog;

        // ilrd event.
        view.setRevenueListener(ad -> {
            Intrinsics.checkNotNullParameter(ad, "ad");
            if (view.isAttachedToWindow()) {
                final MaxAdInfo adInfo = new MaxAdInfo(ad);
                eventListener.onAdImpression(adInfo);
                // listener stays null until setListener is called, so the app listener can miss
                // impressions that the event-log listener receives.
                if (listener != null) {
                    listener.onAdImpression(adInfo);
                }
                PaidEventReporter.reportRevenue(ad, getIlrd$sdk_release(), adInfo);
            } else {
                view.addOnAttachStateChangeListener(
                        new BannerImpressionTracker(view, ad, this));
            }
        });
    }


    @Override
    public View getView() {
        return view;
    }

    @Override
    public void destroy() {
        SpecialsBridge.maxAdViewDestroy(view);
    }

    @Override
    public void setListener(final DaroAdListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

}
