/*
 * Forwards Google full-screen events for one RewardedAdImpl to the SDK's listeners. Clicks and
 * impressions go first to the wrapper's event listener, which is called without a null check, and
 * then to the rewarded listener if one is set. Shown, dismissed and failed-to-show events go only
 * to the rewarded listener. Showing adds the wrapper to RewardedAdImpl.activeAds, and dismissal
 * removes it.
 */
package droom.daro.mediation.sdk.rewarded2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroRewardedAdListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.mediation.sdk.info.ResponseAdInfo;

public final class RewardedCallback extends FullScreenContentCallback {
    public final RewardedAdImpl wrapper;

    public RewardedCallback(RewardedAdImpl wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAdClicked() {
        DaroAdListener eventListener = this.wrapper.eventListener;
        // Each listener gets its own ResponseAdInfo, built from a separate getResponseInfo call.
        ResponseInfo responseInfo = this.wrapper.rewardedAd.getResponseInfo();
        eventListener.onAdClicked(new ResponseAdInfo(responseInfo));
        DaroAdListener rewardedListener = this.wrapper.rewardedListener;
        if (rewardedListener != null) {
            responseInfo = this.wrapper.rewardedAd.getResponseInfo();
            rewardedListener.onAdClicked(new ResponseAdInfo(responseInfo));
        }

    }

    @Override
    public void onAdDismissedFullScreenContent() {
        DaroRewardedAdListener rewardedListener = this.wrapper.rewardedListener;
        if (rewardedListener != null) {
            ResponseInfo responseInfo = this.wrapper.rewardedAd.getResponseInfo();
            rewardedListener.onDismiss(new ResponseAdInfo(responseInfo));
        }

        // Removal runs after the listener, and it also runs when no listener is set.
        RewardedAdImpl.activeAds.remove(this.wrapper);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        DaroRewardedAdListener rewardedListener = this.wrapper.rewardedListener;
        // Only the error message is passed on. Nothing is added to or removed from activeAds on
        // this path.
        if (rewardedListener != null) {
            ResponseInfo responseInfo = this.wrapper.rewardedAd.getResponseInfo();
            ResponseAdInfo adInfo = new ResponseAdInfo(responseInfo);
            String message = adError.getMessage();
            rewardedListener.onFailedToShow(adInfo, new DaroAdDisplayFailError(message));
        }

    }

    @Override
    public void onAdImpression() {
        DaroAdListener eventListener = this.wrapper.eventListener;
        ResponseInfo responseInfo = this.wrapper.rewardedAd.getResponseInfo();
        eventListener.onAdImpression(new ResponseAdInfo(responseInfo));
        // The rewarded listener is read when the event fires, so a listener set after show still
        // gets later events.
        DaroAdListener rewardedListener = this.wrapper.rewardedListener;
        if (rewardedListener != null) {
            responseInfo = this.wrapper.rewardedAd.getResponseInfo();
            rewardedListener.onAdImpression(new ResponseAdInfo(responseInfo));
        }

    }

    @Override
    public void onAdShowedFullScreenContent() {
        DaroRewardedAdListener rewardedListener = this.wrapper.rewardedListener;
        if (rewardedListener != null) {
            ResponseInfo responseInfo = this.wrapper.rewardedAd.getResponseInfo();
            rewardedListener.onShown(new ResponseAdInfo(responseInfo));
        }

        // Added after the listener runs. If one wrapper is shown twice it is listed twice, and
        // each dismissal removes one entry.
        RewardedAdImpl.activeAds.add(this.wrapper);
    }
}
