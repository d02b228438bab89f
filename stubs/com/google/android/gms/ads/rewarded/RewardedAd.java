// Google Mobile Ads stand-in: a rewarded ad; a load answers with an ad unless the unit has none. The
// reward (10 "coins") is earned once the ad has made its impression.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStage;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.stub.AdInventory;

/**
 * Loads are answered by AdInventory or a custom event rather than by a network request, and the
 * AdRequest argument is never read. A loaded ad shows on the local full-screen stage.
 */
public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        String[] customEvent = AdInventory.customEvent(adUnitId);
        if (customEvent != null) {
            com.google.android.gms.ads.stub.CustomEvents.loadRewarded(context, adUnitId, customEvent, callback);
            return;
        }
        LoadAdError error = AdInventory.loadError(adUnitId);
        FullScreenAdStage.post(() -> {
            if (error != null) callback.onAdFailedToLoad(error);
            else callback.onAdLoaded(new Loaded(adUnitId));
        });
    }

    public abstract String getAdUnitId();
    public abstract ResponseInfo getResponseInfo();
    public abstract RewardItem getRewardItem();
    public abstract ServerSideVerificationOptions getServerSideVerificationOptions();
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
    public abstract void setOnPaidEventListener(OnPaidEventListener listener);
    public abstract void setServerSideVerificationOptions(ServerSideVerificationOptions options);
    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    private static final class Loaded extends RewardedAd {
        private final String adUnitId;
        private final ResponseInfo responseInfo = new ResponseInfo(15);
        private final FullScreenAdStage stage = new FullScreenAdStage();
        private ServerSideVerificationOptions options;
        /**
         * The reward is always 10 "coins". The real SDK takes it from the ad unit's reward
         * settings.
         */
        private final RewardItem reward = new RewardItem() {
            @Override public int getAmount() { return 10; }
            @Override public String getType() { return "coins"; }
        };

        Loaded(String adUnitId) { this.adUnitId = adUnitId; }

        @Override public String getAdUnitId() { return adUnitId; }
        @Override public ResponseInfo getResponseInfo() { return responseInfo; }
        @Override public RewardItem getRewardItem() { return reward; }
        @Override public ServerSideVerificationOptions getServerSideVerificationOptions() { return options; }
        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { stage.setCallback(callback); }
        @Override public void setOnPaidEventListener(OnPaidEventListener listener) { stage.setPaidListener(listener); }
        @Override public void setServerSideVerificationOptions(ServerSideVerificationOptions options) { this.options = options; }
        @Override public void show(Activity activity, OnUserEarnedRewardListener listener) {
            stage.show(activity, "Rewarded ad", () -> listener.onUserEarnedReward(reward));
        }
    }
}
