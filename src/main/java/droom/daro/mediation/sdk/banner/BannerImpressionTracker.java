/*
 * One-shot attach listener that runs the deferred impression and revenue reporting for a BannerAd
 * whose revenue callback came before its view was attached. It reads the banner's listener fields
 * at attach time, so an app listener set in the meantime is still notified.
 */
package droom.daro.mediation.sdk.banner;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import droom.daro.mediation.sdk.revenue.PaidEventReporter;

public final class BannerImpressionTracker implements android.view.View.OnAttachStateChangeListener {
    public final MaxAdView view;
    public final MaxAd maxAd;
    public final BannerAd banner;

    public BannerImpressionTracker(final MaxAdView view, final MaxAd maxAd, final BannerAd banner) {
        this.view = view;
        this.maxAd = maxAd;
        this.banner = banner;
    }

    @Override
    public void onViewAttachedToWindow(final View v) {
        // Removing itself first stops later re-attachments of the same view from reporting the
        // impression again.
        view.removeOnAttachStateChangeListener(this);
        Intrinsics.checkNotNull(maxAd);
        final MaxAdInfo adInfo = new MaxAdInfo(maxAd);
        banner.eventListener.onAdImpression(adInfo);
        if (banner.listener != null) {
            banner.listener.onAdImpression(adInfo);
        }
        Intrinsics.checkNotNull(maxAd);
        PaidEventReporter.reportRevenue(maxAd, banner.getIlrd$sdk_release(), adInfo);
    }

    @Override
    public void onViewDetachedFromWindow(final View v) {

    }
}
