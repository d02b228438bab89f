/*
 * Handles the outcome of one MAX rewarded load started by AppLovinRewardedLoader and reports it to
 * the DaroDefaultAdLoader. A failure is translated with ErrorMapper and passed to onAdLoadFail. A
 * success is wrapped in an AppLovinRewardedAd and passed to onAdLoadSuccess. Display, click, hide
 * and reward callbacks do nothing here, because the wrapper installs its own forwarder on the same
 * MAX ad.
 */
package droom.daro.mediation.sdk.rewarded;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import droom.daro.mediation.sdk.max.ErrorMapper;

public final class AppLovinRewardedLoadListener implements MaxRewardedAdListener {
    public final DaroDefaultAdLoader loader;
    public final MaxRewardedAd maxAd;
    /**
     * Holds the creating loader, of which only sequenceId is read, to build the placement string.
     */
    public final AppLovinRewardedLoader factory;
    public final DaroAdListener listener;

    public AppLovinRewardedLoadListener(
        DaroDefaultAdLoader daroDefaultAdLoader,
        MaxRewardedAd maxRewardedAd,
        AppLovinRewardedLoader appLovinRewardedAdFactory,
        DaroAdListener listener
    ) {
        this.loader = daroDefaultAdLoader;
        this.maxAd = maxRewardedAd;
        this.factory = appLovinRewardedAdFactory;
        this.listener = listener;
    }

    /**
     * Left empty, like the other display-time callbacks in this listener.
     */
    @Override
    public final void onAdClicked(MaxAd maxAd) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
    }

    @Override
    public final void onAdLoadFailed(String str, MaxError maxError) {
        this.loader.onAdLoadFail(ErrorMapper.toMediationError(maxError));
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        Long placementId = this.factory.sequenceId;
        // For example, a sequenceId of 42 gives placement "42", and a null sequenceId gives an
        // empty placement.
        String placement = placementId != null ? placementId.toString() : "";
        // The wrapper holds the MaxRewardedAd that was loaded, not the callback's MaxAd. That
        // MaxAd only feeds the two separate MaxAdInfo objects.
        this.loader.onAdLoadSuccess(new AppLovinRewardedAd(this.maxAd, placement, this.listener, new MaxAdInfo(maxAd)), new MaxAdInfo(maxAd));
    }

    @Override
    public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
    }
}
