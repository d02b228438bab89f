// Part of the Google Mobile Ads stand-in: runs a banner waterfall entry that names a custom event, as
// the SDK does. It creates the adapter by its class name (see CustomEvents), asks it for a banner of
// the ad view's size, puts the adapter's view into the ad view when it loads, and passes the
// adapter's events (impression, click, opened, closed) on to the ad view's AdListener.
package com.google.android.gms.ads.stub;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenAdStage;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import java.util.function.LongConsumer;

public final class CustomBannerEvents {
    private CustomBannerEvents() {
    }

    /** Loads the entry's banner into the ad view; loaded gets the load's latency before the listener hears of it. */
    public static void load(AdView adView, String[] entry, LongConsumer loaded) {
        Bundle serverParameters = new Bundle();
        Adapter adapter = CustomEvents.start(adView.getContext(), entry, serverParameters, error -> {
            if (adView.getAdListener() != null) adView.getAdListener().onAdFailedToLoad(error);
        });
        if (adapter == null) return;
        long started = System.currentTimeMillis();
        Events events = new Events(adView);
        adapter.loadBannerAd(new MediationBannerAdConfiguration(adView.getContext(), serverParameters, new Bundle(), adView.getAdSize()),
                new MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>() {
                    @Override public MediationBannerAdCallback onSuccess(MediationBannerAd ad) {
                        long latency = System.currentTimeMillis() - started;
                        FullScreenAdStage.post(() -> {
                            View view = ad.getView();
                            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                            adView.removeAllViews();
                            adView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                            loaded.accept(latency);
                            if (adView.getAdListener() != null) adView.getAdListener().onAdLoaded();
                        });
                        return events;
                    }

                    @Override public void onFailure(AdError error) {
                        FullScreenAdStage.post(() -> {
                            if (adView.getAdListener() != null) adView.getAdListener().onAdFailedToLoad(new LoadAdError(error.getCode(), error.getMessage(), error.getDomain(), null));
                        });
                    }
                });
    }

    /** The mediated banner's events, passed on to the ad view's current AdListener. */
    private static final class Events implements MediationBannerAdCallback {
        private final AdView adView;

        Events(AdView adView) {
            this.adView = adView;
        }

        @Override public void onAdOpened() {
            AdListener listener = adView.getAdListener();
            if (listener != null) listener.onAdOpened();
        }

        @Override public void onAdClosed() {
            AdListener listener = adView.getAdListener();
            if (listener != null) listener.onAdClosed();
        }

        @Override public void reportAdImpression() {
            AdListener listener = adView.getAdListener();
            if (listener != null) listener.onAdImpression();
        }

        @Override public void reportAdClicked() {
            AdListener listener = adView.getAdListener();
            if (listener != null) listener.onAdClicked();
        }

        @Override public void onAdLeftApplication() {
        }
    }
}
