/*
 * Defers a banner's impression report until its ad view is on screen. When the view is attached,
 * the listener first removes itself. It then sends one MaxAdInfo to the event-log listener, to the
 * optional app listener and to RevenueReporter, in that order. BannerViewAd.handleRevenue
 * registers it only when the view is not yet attached, so each revenue callback leads to exactly
 * one report.
 */
package droom.daro.mediation.sdk.banner2;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import droom.daro.mediation.sdk.revenue.PaidEventReporter;

/**
 * Reports a banner impression once its view gets attached to a window.
 */
public final class BannerImpressionListener implements View.OnAttachStateChangeListener {

    public final MaxAdView adView;

    public final MaxAd ad;

    public final BannerViewAd bannerAd;

    public BannerImpressionListener(MaxAdView adView, MaxAd ad, BannerViewAd bannerAd) {
        this.adView = adView;
        this.ad = ad;
        this.bannerAd = bannerAd;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Removing itself before reporting means a later detach and re-attach cannot report the
        // same impression a second time.
        adView.removeOnAttachStateChangeListener(this);
        Intrinsics.checkNotNull(ad);
        MaxAdInfo adInfo = new MaxAdInfo(ad);
        bannerAd.eventListener.onAdImpression(adInfo);
        DaroAdListener listener = bannerAd.listener;
        if (listener != null) {
            listener.onAdImpression(adInfo);
        }
        Intrinsics.checkNotNull(ad);
        PaidEventReporter.reportRevenue(ad, bannerAd.getIlrd$sdk_release(), adInfo);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
