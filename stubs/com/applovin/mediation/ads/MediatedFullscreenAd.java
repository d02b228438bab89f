// AppLovin MAX stand-in: one load of an interstitial or rewarded ad whose waterfall names a custom
// network. Its adapter loads and shows the ad, in the ad's activity or, for an ad made with a plain
// context, the activity in the foreground; the adapter's callbacks reach the app's MaxAdListener
// (and revenue listener, and the reward its MaxRewardedAdListener) on the main thread, and the
// adapter is destroyed once its ad is hidden or failed to load.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxStage;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.stub.CustomNetworks;
import com.applovin.stub.ForegroundActivity;
import com.applovin.stub.MaxInventory;

import java.util.function.Consumer;

final class MediatedFullscreenAd implements MaxInterstitialAdapterListener, MaxRewardedAdapterListener {
    private final MaxFullscreenAd owner;
    private final boolean rewarded;
    private final MaxAd ad;
    private final CustomNetworks.Parameters parameters;
    private MaxAdapter adapter;
    private boolean ready;
    private boolean shown;

    MediatedFullscreenAd(MaxFullscreenAd owner, MaxAdFormat format, String[] entry) {
        this.owner = owner;
        this.rewarded = format == MaxAdFormat.REWARDED;
        // The ad built here has a fixed revenue and network name ("AppLovin") in this stub, unlike
        // MAX, which reports the mediating custom network's name and the revenue of the actual
        // impression.
        this.ad = MaxStage.ad(owner.adUnitId, format, null, null);
        this.parameters = new CustomNetworks.Parameters(owner.context, entry);
        Activity activity = owner.context instanceof Activity ? (Activity) owner.context : ForegroundActivity.current();
        CustomNetworks.start(activity, entry, parameters, started -> {
            adapter = started;
            if (rewarded && started instanceof MaxRewardedAdapter) {
                ((MaxRewardedAdapter) started).loadRewardedAd(parameters, activity, this);
            } else if (!rewarded && started instanceof MaxInterstitialAdapter) {
                ((MaxInterstitialAdapter) started).loadInterstitialAd(parameters, activity, this);
            } else {
                loadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            }
        }, this::loadFailed);
    }

    boolean isReady() { return ready; }

    boolean isShown() { return shown; }

    void show(Activity activity) {
        ready = false;
        shown = true;
        MaxInventory.SHOWS.incrementAndGet();
        if (rewarded) ((MaxRewardedAdapter) adapter).showRewardedAd(parameters, activity, this);
        else ((MaxInterstitialAdapter) adapter).showInterstitialAd(parameters, activity, this);
    }

    void destroy() {
        ready = false;
        if (adapter != null) adapter.onDestroy();
        adapter = null;
    }

    private void toApp(Consumer<MaxAdListener> event) {
        Runnable call = () -> {
            MaxAdListener listener = owner.listener;
            if (listener != null) event.accept(listener);
        };
        MaxStage.onMain(call);
    }

    private void loaded() {
        ready = true;
        toApp(l -> l.onAdLoaded(ad));
    }

    private void loadFailed(MaxError error) {
        toApp(l -> l.onAdLoadFailed(owner.adUnitId, error));
        MaxStage.post(this::destroy);
    }

    private void displayed() {
        toApp(l -> {
            l.onAdDisplayed(ad);
            MaxAdRevenueListener revenue = owner.revenueListener;
            if (revenue != null) revenue.onAdRevenuePaid(ad);
        });
    }

    private void displayFailed(MaxError error) { toApp(l -> l.onAdDisplayFailed(ad, error)); }

    private void clicked() { toApp(l -> l.onAdClicked(ad)); }

    private void hidden() {
        toApp(l -> l.onAdHidden(ad));
        MaxStage.post(this::destroy);
    }

    @Override public void onInterstitialAdLoaded() { loaded(); }
    @Override public void onInterstitialAdLoadFailed(MaxAdapterError error) { loadFailed(error); }
    @Override public void onInterstitialAdDisplayed() { displayed(); }
    @Override public void onInterstitialAdDisplayFailed(MaxAdapterError error) { displayFailed(error); }
    @Override public void onInterstitialAdClicked() { clicked(); }
    @Override public void onInterstitialAdHidden() { hidden(); }

    @Override public void onRewardedAdLoaded() { loaded(); }
    @Override public void onRewardedAdLoadFailed(MaxAdapterError error) { loadFailed(error); }
    @Override public void onRewardedAdDisplayed() { displayed(); }
    @Override public void onRewardedAdDisplayFailed(MaxAdapterError error) { displayFailed(error); }
    @Override public void onRewardedAdClicked() { clicked(); }
    @Override public void onRewardedAdHidden() { hidden(); }
    @Override public void onUserRewarded(MaxReward reward) {
        toApp(l -> {
            if (l instanceof MaxRewardedAdListener) ((MaxRewardedAdListener) l).onUserRewarded(ad, reward);
        });
    }
}
