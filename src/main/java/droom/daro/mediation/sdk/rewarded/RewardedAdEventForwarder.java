/*
 * Relays show-time events from one MAX rewarded ad to the wrapper's listeners, building a fresh
 * MaxAdInfo from the callback's MaxAd for each call. Clicks go to both the event-log listener and
 * the app listener. Display, display failure, dismissal and reward go only to the app listener and
 * are dropped when none is set. onAdDisplayed and onAdHidden also add the wrapper to
 * AppLovinRewardedAd.activeAds and remove it again, whether or not a listener is set.
 */
package droom.daro.mediation.sdk.rewarded;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import droom.daro.core.listener.DaroRewardedAdListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.core.model.DaroRewardedAd;
import droom.daro.mediation.sdk.max.MaxAdInfo;

public final class RewardedAdEventForwarder implements MaxRewardedAdListener {
    public final AppLovinRewardedAd rewardedAd;

    public RewardedAdEventForwarder(AppLovinRewardedAd appLovinRewardedAd) {
        this.rewardedAd = appLovinRewardedAd;
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        // The event-log listener is called first and without a null check.
        rewardedAd.eventListener.onAdClicked(new MaxAdInfo(maxAd));
        DaroRewardedAdListener listener = rewardedAd.getListener();
        if (listener != null) {
            listener.onAdClicked(new MaxAdInfo(maxAd));
        }
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        DaroRewardedAdListener listener = rewardedAd.getListener();
        if (listener != null) {
            MaxAdInfo adInfo = new MaxAdInfo(maxAd);
            String message = maxError.getMessage();
            // Only the MAX error message is carried into DaroAdDisplayFailError, and activeAds is
            // not touched.
            listener.onFailedToShow(adInfo, new DaroAdDisplayFailError(message));
        }
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        DaroRewardedAdListener listener = rewardedAd.getListener();
        if (listener != null) {
            listener.onShown(new MaxAdInfo(maxAd));
        }
        // The wrapper is added even when no app listener is set, and it is removed again in
        // onAdHidden or destroy.
        AppLovinRewardedAd.activeAds.add(rewardedAd);
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        DaroRewardedAdListener listener = rewardedAd.getListener();
        if (listener != null) {
            listener.onDismiss(new MaxAdInfo(maxAd));
        }
        AppLovinRewardedAd.activeAds.remove(rewardedAd);
    }

    /**
     * Load callbacks are ignored because this forwarder is attached only after the load has
     * already succeeded.
     */
    @Override
    public final void onAdLoadFailed(String str, MaxError maxError) {
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
    }

    @Override
    public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        DaroRewardedAdListener listener = rewardedAd.getListener();
        if (listener != null) {
            MaxAdInfo adInfo = new MaxAdInfo(maxAd);
            int amount = maxReward.getAmount();
            String label = maxReward.getLabel();
            // For example, a reward with amount 10 and label "coins" becomes DaroRewardedItem(10,
            // "coins").
            listener.onEarnedReward(adInfo, new DaroRewardedAd.DaroRewardedItem(amount, label));
        }
    }
}
