/*
 * Forwards a shown MAX rewarded ad's events to the wrapping DaroMaxRewardedAd's listeners. Clicks
 * reach both the event-log listener and the app's listener; display failure, shown, dismissed and
 * reward events reach only the app's listener, when one is set. Display and hide also add the
 * wrapper to the static activeAds list and remove it again.
 */
package droom.daro.mediation.sdk.rewarded;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroRewardedAdListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.core.model.DaroRewardedAd;
import droom.daro.mediation.sdk.max.MaxAdInfo;

public final class RewardedListenerAdapter implements MaxRewardedAdListener {
    public final DaroMaxRewardedAd rewardedAd;

    public RewardedListenerAdapter(DaroMaxRewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
        DaroAdListener eventListener = rewardedAd.adListenerForEventLog;
        // The event-log listener gets clicks with no null check, unlike the app's listener.
        eventListener.onAdClicked(new MaxAdInfo(ad));
        DaroAdListener listener = rewardedAd.rewardedListener;
        if (listener != null) {
            listener.onAdClicked(new MaxAdInfo(ad));
        }
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        DaroRewardedAdListener listener = rewardedAd.rewardedListener;
        if (listener != null) {
            MaxAdInfo adInfo = new MaxAdInfo(ad);
            String message = error.getMessage();
            // Only the MAX error message is carried over into the display failure error.
            listener.onFailedToShow(adInfo, new DaroAdDisplayFailError(message));
        }
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
        DaroRewardedAdListener listener = rewardedAd.rewardedListener;
        if (listener != null) {
            listener.onShown(new MaxAdInfo(ad));
        }
        // The wrapper is added even when no app listener is set, so hide or destroy must remove
        // it.
        DaroMaxRewardedAd.activeAds.add(rewardedAd);
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        DaroRewardedAdListener listener = rewardedAd.rewardedListener;
        if (listener != null) {
            listener.onDismiss(new MaxAdInfo(ad));
        }
        // Removal uses equals, so the wrapper leaves the list on hide, even though destroy also
        // removes it.
        DaroMaxRewardedAd.activeAds.remove(rewardedAd);
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        // Load failures are reported by the load listener.
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
    }

    @Override
    public final void onUserRewarded(MaxAd ad, MaxReward reward) {
        DaroRewardedAdListener listener = rewardedAd.rewardedListener;
        if (listener != null) {
            MaxAdInfo adInfo = new MaxAdInfo(ad);
            int amount = reward.getAmount();
            String label = reward.getLabel();
            // The reward amount and label are copied as given by MAX, with no check on either.
            listener.onEarnedReward(adInfo, new DaroRewardedAd.DaroRewardedItem(amount, label));
        }
    }
}
