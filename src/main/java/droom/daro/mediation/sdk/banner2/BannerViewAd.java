/*
 * Wraps a loaded MAX banner view as a DaroViewAd that the host reads through getView, gives an app
 * listener through setListener, and frees with destroy. Every revenue callback from the view
 * becomes an impression. It goes first to the event-log listener, then to the app listener if one
 * is set, then to RevenueReporter.
 */
package droom.daro.mediation.sdk.banner2;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.safedk.android.internal.special.SpecialsBridge;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.model.DaroViewAd;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import droom.daro.mediation.sdk.revenue.PaidEventReporter;

public final class BannerViewAd extends DaroViewAd {

    public final MaxAdView adView;

    public final DaroAdListener eventListener;

    /**
     * Set only through setListener and may stay null, so every use in this package checks it for
     * null first.
     */
    public DaroAdListener listener;

    public BannerViewAd(MaxAdView adView, DaroAdListener eventListener) {
        this.adView = adView;
        this.eventListener = eventListener;

        // The revenue listener is registered in the constructor, so a revenue callback that
        // arrives before setListener reaches only the event-log listener and RevenueReporter.
        adView.setRevenueListener(ad -> handleRevenue(BannerViewAd.this, ad));
    }

    // Reports the impression right away if the view is attached, otherwise once it gets attached.
    public static final void handleRevenue(BannerViewAd bannerAd, MaxAd ad) {
        MaxAdView adView = bannerAd.adView;
        if (adView.isAttachedToWindow()) {
            MaxAdInfo adInfo = new MaxAdInfo(ad);
            bannerAd.eventListener.onAdImpression(adInfo);
            DaroAdListener listener = bannerAd.listener;
            if (listener != null) {
                listener.onAdImpression(adInfo);
            }
            PaidEventReporter.reportRevenue(ad, bannerAd.getIlrd$sdk_release(), adInfo);
        } else {
            adView.addOnAttachStateChangeListener(new BannerImpressionListener(adView, ad, bannerAd));
        }
    }

    @Override
    public void destroy() {
        MaxAdView maxAdView = this.adView;
        SpecialsBridge.maxAdViewDestroy(maxAdView);
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void setListener(DaroAdListener listener) {
        this.listener = listener;
    }
}
