/*
 * Wraps a loaded Google rewarded ad as the SDK's DaroRewardedAd. The constructor sends paid events
 * to the revenue tracker and full-screen events to RewardedCallback. show applies server-side
 * verification options, then posts the actual show to the UI thread, and the reward callback
 * passes amount and type to the caller's listener. Custom data counts only if it is set before
 * show, while the listener is read each time a callback fires. activeAds holds wrappers that
 * RewardedCallback has added on show.
 */
package droom.daro.mediation.sdk.rewarded2;

import android.app.Activity;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import droom.daro.a.rm.t;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroRewardedAdListener;
import droom.daro.core.model.DaroRewardedAd;
import droom.daro.mediation.sdk.info.ResponseAdInfo;
import droom.daro.mediation.sdk.revenue2.AdRevenueTracker;

import java.util.ArrayList;

public final class RewardedAdImpl extends DaroRewardedAd {
    public final RewardedAd rewardedAd;
    public final String userId;
    public final DaroAdListener eventListener;
    public DaroRewardedAdListener rewardedListener;
    public String customData;
    /**
     * Shared by all instances. RewardedCallback adds a wrapper when its ad is shown and removes it
     * on dismissal; destroy also removes it.
     */
    public static final ArrayList activeAds = new ArrayList();

    public RewardedAdImpl(RewardedAd ad, DaroAdListener adListenerForEventLog, String userId) {
        super();
        this.rewardedAd = ad;
        this.userId = userId;
        this.eventListener = adListenerForEventLog;
        // Both callbacks are attached in the constructor, so they are in place before show can
        // run.
        ad.setOnPaidEventListener((it) -> {onPaidEvent(this, it);
        });
        ad.setFullScreenContentCallback(new RewardedCallback(this));
    }

    public static final void onPaidEvent(RewardedAdImpl adImpl, AdValue adValue) {
        // If the tracker is null, the paid event is dropped without being reported.
        AdRevenueTracker tracker = adImpl.getIlrd$sdk_release();
        if (tracker != null) {
            long valueMicros = adValue.getValueMicros();
            String currencyCode = adValue.getCurrencyCode();
            int precisionType = adValue.getPrecisionType();
            ResponseInfo responseInfo = adImpl.rewardedAd.getResponseInfo();
            // The value is in micros, that is millionths of the currency unit. For example, 1500
            // means 0.0015 in currencyCode.
            tracker.reportRevenue(valueMicros, currencyCode, precisionType, new ResponseAdInfo(responseInfo));
        }

    }

    @Override
    public void setCustomData(String customData) {
        this.customData = customData;
    }

    @Override
    public void setListener(DaroRewardedAdListener listener) {
        this.rewardedListener = listener;
    }

    @Override
    public void show(Activity activity) {
        ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
        // Null and empty custom data are both skipped, so an empty string is never sent.
        if (this.customData != null) {
            CharSequence customDataText = (CharSequence)this.customData;
            if (customDataText.length() != 0) {
                String nonNullCustomData = this.customData;
                t.g(nonNullCustomData);
                builder = builder.setCustomData(nonNullCustomData);
            }
        }

        // The same rule applies to userId: it is set only when it is non-null and non-empty.
        if (this.userId != null) {
            CharSequence userIdText = (CharSequence)this.userId;
            if (userIdText.length() != 0) {
                builder = builder.setUserId(this.userId);
            }
        }

        // The options are built and applied even when neither value was set.
        ServerSideVerificationOptions options = builder.build();
        this.rewardedAd.setServerSideVerificationOptions(options);
        // The show call is posted to the activity's UI thread, so show can be called from another
        // thread.
        activity.runOnUiThread(() -> {
            showAd(this, activity);
        });
    }

    public static final void showAd(RewardedAdImpl adImpl, Activity activity) {
        adImpl.rewardedAd.show(activity, (it) -> {
            onReward(adImpl, it);
        });
    }

    public static final void onReward(RewardedAdImpl adImpl, RewardItem rewardItem) {
        DaroRewardedAdListener rewardedListener = adImpl.rewardedListener;
        // With no listener set, the earned reward is dropped; it is not stored for a listener set
        // later.
        if (rewardedListener != null) {
            ResponseInfo responseInfo = adImpl.rewardedAd.getResponseInfo();
            ResponseAdInfo adInfo = new ResponseAdInfo(responseInfo);
            String type = rewardItem.getType();
            int amount = rewardItem.getAmount();
            t.g(type);
            rewardedListener.onEarnedReward(adInfo, new DaroRewardedAd.DaroRewardedItem(amount, type));
        }

    }

    @Override
    public void destroy() {
        // Only removes the list entry; the Google ad and its callbacks stay attached.
        activeAds.remove(this);
    }

    @Override
    public String toString() {
        // The text includes ad, event listener and userId, but not customData or rewardedListener.
        RewardedAd ad = this.rewardedAd;
        DaroAdListener adListenerForEventLog = this.eventListener;
        String userId = this.userId;
        return "DaroARewardedAd(ad=" + ad + ", adListenerForEventLog=" + adListenerForEventLog + ", userId=" + userId + ")";
    }

    /**
     * Hashes ad, event listener and userId with factor 31, and a null userId adds 0. For example,
     * hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
     */
    @Override
    public int hashCode() {
        int adHash = this.rewardedAd.hashCode() * 31;
        DaroAdListener adListenerForEventLog = this.eventListener;
        int listenerHash = (adHash + adListenerForEventLog.hashCode()) * 31;
        String userId = this.userId;
        return listenerHash + (userId == null ? 0 : userId.hashCode());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RewardedAdImpl)) {
            return false;
        } else {
            RewardedAdImpl that = (RewardedAdImpl)other;
            if (!t.e(this.rewardedAd, that.rewardedAd)) {
                return false;
            } else if (!t.e(this.eventListener, that.eventListener)) {
                return false;
            } else {
                return t.e(this.userId, that.userId);
            }
        }
    }
}
