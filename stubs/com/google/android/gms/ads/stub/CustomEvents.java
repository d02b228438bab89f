// Part of the Google Mobile Ads stand-in: runs a waterfall entry that names a custom event, as the
// SDK does. It creates the adapter by its class name, initializes it with the entry's server
// parameters, asks it for an ad, and hands the ad on as the SDK's own ad object whose show and
// events go through the adapter's mediation callbacks.
package com.google.android.gms.ads.stub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenAdStage;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import java.util.Collections;

/**
 * Stands in for the SDK's custom-event mediation. start creates the named adapter by reflection,
 * stores the entry's parameter under "parameter" and initializes the adapter. Each load method
 * then asks the adapter for an ad and wraps it as the SDK's ad object. That object's show goes to
 * the adapter, and the adapter's callbacks come back to the app through FullScreenEvents.
 * Responses carry only the measured latency.
 */
public final class CustomEvents {
    private static final String DOMAIN = "com.google.android.gms.ads";

    private CustomEvents() {
    }

    /** Creates the adapter the entry names; null when the class is missing or is no adapter. */
    static Adapter create(String className) {
        try {
            return (Adapter) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    /** Creates and initializes the entry's adapter with its server parameters; null (failure reported) when it is missing. */
    static Adapter start(Context context, String[] entry, Bundle serverParameters, java.util.function.Consumer<LoadAdError> failed) {
        // The load is counted in AdInventory.LOADS even when the adapter turns out to be missing.
        AdInventory.LOADS.incrementAndGet();
        Adapter adapter = create(entry[0]);
        if (adapter == null) {
            FullScreenAdStage.post(() -> failed.accept(new LoadAdError(3, "Adapter " + entry[0] + " not found.", DOMAIN, null)));
            return null;
        }
        serverParameters.putString("parameter", entry[1]);
        adapter.initialize(context, new InitializationCompleteCallback() {
            @Override public void onInitializationSucceeded() {
            }

            @Override public void onInitializationFailed(String error) {
            }
        }, Collections.singletonList(new MediationConfiguration(serverParameters)));
        return adapter;
    }

    public static void loadInterstitial(Context context, String adUnitId, String[] entry, InterstitialAdLoadCallback callback) {
        Bundle serverParameters = new Bundle();
        Adapter adapter = start(context, entry, serverParameters, callback::onAdFailedToLoad);
        if (adapter == null) return;
        long started = System.currentTimeMillis();
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(context, serverParameters, new Bundle()),
                new MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>() {
                    @Override public MediationInterstitialAdCallback onSuccess(MediationInterstitialAd ad) {
                        Mediated mediated = new Mediated(adUnitId, ad, System.currentTimeMillis() - started);
                        FullScreenAdStage.post(() -> callback.onAdLoaded(mediated));
                        return mediated.events;
                    }

                    @Override public void onFailure(AdError error) {
                        FullScreenAdStage.post(() -> callback.onAdFailedToLoad(new LoadAdError(error.getCode(), error.getMessage(), error.getDomain(), null)));
                    }
                });
    }

    public static void loadRewarded(Context context, String adUnitId, String[] entry, RewardedAdLoadCallback callback) {
        Bundle serverParameters = new Bundle();
        Adapter adapter = start(context, entry, serverParameters, callback::onAdFailedToLoad);
        if (adapter == null) return;
        long started = System.currentTimeMillis();
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(context, serverParameters, new Bundle()),
                new MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>() {
                    @Override public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) {
                        MediatedRewarded mediated = new MediatedRewarded(adUnitId, ad, System.currentTimeMillis() - started);
                        FullScreenAdStage.post(() -> callback.onAdLoaded(mediated));
                        return mediated.events;
                    }

                    @Override public void onFailure(AdError error) {
                        FullScreenAdStage.post(() -> callback.onAdFailedToLoad(new LoadAdError(error.getCode(), error.getMessage(), error.getDomain(), null)));
                    }
                });
    }

    /** A mediated full-screen ad's events, passed on to the app's FullScreenContentCallback. */
    private abstract static class FullScreenEvents implements com.google.android.gms.ads.mediation.MediationAdCallback {
        FullScreenContentCallback callback;

        @Override public void onAdOpened() {
            if (callback != null) callback.onAdShowedFullScreenContent();
        }

        @Override public void onAdClosed() {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        }

        @Override public void reportAdImpression() {
            if (callback != null) callback.onAdImpression();
        }

        @Override public void reportAdClicked() {
            if (callback != null) callback.onAdClicked();
        }

        public void onAdFailedToShow(AdError error) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(error);
        }
    }

    /** The SDK's rewarded ad over a custom event's ad; the reward is the unit's (one "reward"). */
    private static final class MediatedRewarded extends RewardedAd {
        private final String adUnitId;
        private final MediationRewardedAd ad;
        private final ResponseInfo responseInfo;
        /**
         * The reward is fixed at 1 "reward", whatever the adapter reports. The real SDK takes the
         * reward from the ad unit's settings.
         */
        private final RewardItem reward = new RewardItem() {
            @Override public int getAmount() { return 1; }
            @Override public String getType() { return "reward"; }
        };
        private ServerSideVerificationOptions options;
        private OnUserEarnedRewardListener rewardListener;

        final RewardedEvents events = new RewardedEvents();

        final class RewardedEvents extends FullScreenEvents implements MediationRewardedAdCallback {
            @Override public void onUserEarnedReward() {
                if (rewardListener != null) rewardListener.onUserEarnedReward(reward);
            }

            @Override public void onVideoStart() {
            }

            @Override public void onVideoComplete() {
            }
        }

        MediatedRewarded(String adUnitId, MediationRewardedAd ad, long latencyMillis) {
            this.adUnitId = adUnitId;
            this.ad = ad;
            this.responseInfo = new ResponseInfo(latencyMillis);
        }

        @Override public String getAdUnitId() { return adUnitId; }
        @Override public ResponseInfo getResponseInfo() { return responseInfo; }
        @Override public RewardItem getRewardItem() { return reward; }
        @Override public ServerSideVerificationOptions getServerSideVerificationOptions() { return options; }
        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { events.callback = callback; }
        /**
         * The listener is dropped, so paid events never reach the app. The SDK, by contrast, calls
         * it when the ad earns revenue.
         */
        @Override public void setOnPaidEventListener(OnPaidEventListener listener) { }
        @Override public void setServerSideVerificationOptions(ServerSideVerificationOptions options) { this.options = options; }
        @Override public void show(Activity activity, OnUserEarnedRewardListener listener) {
            AdInventory.SHOWS.incrementAndGet();
            rewardListener = listener;
            ad.showAd(activity);
        }
    }

    /** The SDK's interstitial over a custom event's ad: show goes to the adapter, its events come back. */
    private static final class Mediated extends InterstitialAd {
        private final String adUnitId;
        private final MediationInterstitialAd ad;
        private final ResponseInfo responseInfo;

        final InterstitialEvents events = new InterstitialEvents();

        static final class InterstitialEvents extends FullScreenEvents implements MediationInterstitialAdCallback {
            @Override public void onAdLeftApplication() {
            }
        }

        Mediated(String adUnitId, MediationInterstitialAd ad, long latencyMillis) {
            this.adUnitId = adUnitId;
            this.ad = ad;
            this.responseInfo = new ResponseInfo(latencyMillis);
        }

        @Override public String getAdUnitId() { return adUnitId; }
        @Override public ResponseInfo getResponseInfo() { return responseInfo; }
        @Override public FullScreenContentCallback getFullScreenContentCallback() { return events.callback; }
        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { events.callback = callback; }
        /**
         * As with rewarded ads, the paid-event listener is ignored here.
         */
        @Override public void setOnPaidEventListener(OnPaidEventListener listener) { }
        @Override public void show(Activity activity) {
            AdInventory.SHOWS.incrementAndGet();
            ad.showAd(activity);
        }
    }
}
