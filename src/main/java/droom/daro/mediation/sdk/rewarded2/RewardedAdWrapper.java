/*
 * Adapts one loaded Google RewardedAd to the DARO rewarded-ad model. The constructor immediately
 * routes paid events to the revenue tracker and full-screen events to RewardedContentCallback.
 * showLoaded applies server-side verification options, then shows the ad on the UI thread, and
 * earned rewards are forwarded to the app's rewarded listener. The static SHOWING_ADS list is
 * shared with RewardedContentCallback, which adds the wrapper when it is shown and removes it on
 * dismissal. destroy also removes it. Equality is by value over ad, log listener and userId, which
 * is what those list removals compare against.
 */
package droom.daro.mediation.sdk.rewarded2;

import android.app.Activity;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroRewardedAdListener;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroRewardedAd;
import droom.daro.mediation.sdk.mapping.ResponseAdInfo;
import droom.daro.mediation.sdk.revenue2.AdRevenueTracker;

import java.util.ArrayList;

public final class RewardedAdWrapper extends DaroRewardedAd {
    // Ads that are currently on screen.
    public static final ArrayList SHOWING_ADS = new ArrayList();
    /**
     * The underlying ad; every ResponseAdInfo built here and in the content callback is read from
     * its response info.
     */
    public final RewardedAd ad;
    public final DaroAdListener adListenerForEventLog;
    /**
     * Read only inside showLoaded, so it has to be set before showing for it to reach server-side
     * verification.
     */
    public String customData;
    public final String userId;

    public RewardedAdWrapper(RewardedAd rewardedAd, DaroAdListener daroAdListener, String userId) {
        Intrinsics.checkNotNullParameter(rewardedAd, "ad");
        Intrinsics.checkNotNullParameter(daroAdListener, "adListenerForEventLog");
        this.ad = rewardedAd;
        this.adListenerForEventLog = daroAdListener;
        this.userId = userId;
        // Registered at construction, so paid events are captured from the first show without any
        // further setup.
        rewardedAd.setOnPaidEventListener(adValue -> handlePaidEvent(this, adValue));
        rewardedAd.setFullScreenContentCallback(new RewardedContentCallback(this));
    }

    /**
     * Does nothing when no revenue tracker is attached. Otherwise it reports the value in
     * micro-units with its currency and precision type, so 1,500,000 micros in USD means 1.5 USD.
     */
    public static final void handlePaidEvent(RewardedAdWrapper rewardedAdWrapper, AdValue adValue) {
        Intrinsics.checkNotNullParameter(adValue, "adValue");
        AdRevenueTracker revenueListener = rewardedAdWrapper.getIlrd$sdk_release();
        if (revenueListener != null) {
            long micro = adValue.getValueMicros();
            String currency = adValue.getCurrencyCode();
            Intrinsics.checkNotNullExpressionValue(currency, "getCurrencyCode(...)");
            int precision = adValue.getPrecisionType();
            ResponseInfo daroAdInfo = rewardedAdWrapper.ad.getResponseInfo();
            Intrinsics.checkNotNullExpressionValue(daroAdInfo, "getResponseInfo(...)");
            Intrinsics.checkNotNullParameter(daroAdInfo, "<this>");
            revenueListener.reportRevenue(micro, currency, precision, new ResponseAdInfo(daroAdInfo));
        }
    }

    @Override
    public final void destroy() {
        // Only drops this wrapper from SHOWING_ADS by equality; it does not release or detach the
        // underlying ad.
        SHOWING_ADS.remove(this);
    }

    /**
     * Compares ad, log listener and userId; customData and the attached listeners play no part.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RewardedAdWrapper)) {
            return false;
        }
        RewardedAdWrapper rewardedAdWrapper = (RewardedAdWrapper) obj;
        if (!Intrinsics.areEqual(this.ad, rewardedAdWrapper.ad)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.adListenerForEventLog, rewardedAdWrapper.adListenerForEventLog)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userId, rewardedAdWrapper.userId)) {
            return false;
        }
        return true;
    }

    @Override
    public final DaroAdInfo getAdInfo$sdk_release() {
        ResponseInfo daroAdInfo = this.ad.getResponseInfo();
        Intrinsics.checkNotNullExpressionValue(daroAdInfo, "getResponseInfo(...)");
        Intrinsics.checkNotNullParameter(daroAdInfo, "<this>");
        return new ResponseAdInfo(daroAdInfo);
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields as equals with the usual multiply-by-31 scheme; a null
        // userId contributes 0.
        int hashCode = this.ad.hashCode();
        int hashCode2 = (this.adListenerForEventLog.hashCode() + (hashCode * 31)) * 31;
        String userId = this.userId;
        return hashCode2 + (userId == null ? 0 : userId.hashCode());
    }

    @Override
    public final void setCustomData(String customData) {
        Intrinsics.checkNotNullParameter(customData, "customData");
        this.customData = customData;
    }

    @Override
    public final void showLoaded(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
        CharSequence customDataText = this.customData;
        // Null or empty custom data is skipped, leaving that option unset rather than set to an
        // empty string.
        if (customDataText != null && customDataText.length() != 0) {
            String customData = this.customData;
            Intrinsics.checkNotNull(customData);
            builder = builder.setCustomData(customData);
            Intrinsics.checkNotNullExpressionValue(builder, "setCustomData(...)");
        }
        CharSequence userIdText = this.userId;
        // The same rule applies to userId: it is sent only when it is non-empty.
        if (userIdText != null && userIdText.length() != 0) {
            builder = builder.setUserId(this.userId);
            Intrinsics.checkNotNullExpressionValue(builder, "setUserId(...)");
        }
        ServerSideVerificationOptions build = builder.build();
        // The options are applied before showing so they take effect for this showing.
        this.ad.setServerSideVerificationOptions(build);
        // runOnUiThread runs the show at once if the caller is already on the UI thread, and posts
        // it there otherwise.
        activity.runOnUiThread(() -> showAd(this, activity));
    }

    @Override
    public final String toString() {
        RewardedAd rewardedAd = this.ad;
        DaroAdListener daroAdListener = this.adListenerForEventLog;
        String userId = this.userId;
        return "DaroARewardedAd(ad=" + rewardedAd + ", adListenerForEventLog=" + daroAdListener + ", userId=" + userId + ")";
    }

    public static final void showAd(RewardedAdWrapper rewardedAdWrapper, Activity activity) {
        rewardedAdWrapper.ad.show(activity, rewardItem -> handleReward(rewardedAdWrapper, rewardItem));
    }

    /**
     * The reward is forwarded only if a rewarded listener is attached at that moment; otherwise it
     * is dropped. The amount and type are copied into a DaroRewardedItem.
     */
    public static final void handleReward(RewardedAdWrapper rewardedAdWrapper, RewardItem rewardItem) {
        Intrinsics.checkNotNullParameter(rewardItem, "p0");
        DaroRewardedAdListener daroRewardedAdListener = rewardedAdWrapper.getListener();
        if (daroRewardedAdListener != null) {
            ResponseInfo response = rewardedAdWrapper.ad.getResponseInfo();
            Intrinsics.checkNotNullExpressionValue(response, "getResponseInfo(...)");
            Intrinsics.checkNotNullParameter(response, "<this>");
            ResponseAdInfo responseAdInfo = new ResponseAdInfo(response);
            String type = rewardItem.getType();
            int amount = rewardItem.getAmount();
            Intrinsics.checkNotNull(type);
            daroRewardedAdListener.onEarnedReward(responseAdInfo, new DaroRewardedAd.DaroRewardedItem(amount, type));
        }
    }
}
