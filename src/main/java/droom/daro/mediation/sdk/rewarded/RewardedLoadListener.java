/*
 * Handles only the two load outcomes of a MAX rewarded ad and leaves every display and reward
 * callback empty. A failure is mapped and passed to the loader's fail callback. A success wraps
 * the ad in a DaroMaxRewardedAd, using the loader's sequence id as the placement, and passes it to
 * the success callback.
 */
package droom.daro.mediation.sdk.rewarded;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.max.ErrorMapper;
import droom.daro.mediation.sdk.max.MaxAdInfo;

public final class RewardedLoadListener implements MaxRewardedAdListener {
    public final DaroDefaultAdLoader loader;
    public final MaxRewardedAd maxAd;
    public final MaxRewardedLoader rewardedUnit;
    public final DaroAdListener listener;

    public RewardedLoadListener(DaroDefaultAdLoader loader, MaxRewardedAd maxAd, MaxRewardedLoader rewardedUnit, DaroAdListener listener) {
        this.loader = loader;
        this.maxAd = maxAd;
        this.rewardedUnit = rewardedUnit;
        this.listener = listener;
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        // The MAX error is converted by ErrorMapper before reaching the loader; the ad unit id is
        // not used.
        loader.onAdLoadFail(ErrorMapper.toLoadAdError(error));
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        MaxRewardedAd rewardedAd = maxAd;
        // Throws if the listener was built with a null ad, so no wrapper is created around
        // nothing.
        Intrinsics.checkNotNull(rewardedAd);
        Long sequenceId = rewardedUnit.sequenceId;
        String sequence;
        // The sequence id becomes the placement string: for example, 42 gives "42", and a null id
        // gives an empty placement.
        if (sequenceId != null) {
            sequence = sequenceId.toString();
        } else {
            sequence = null;
        }
        String placement = sequence == null ? "" : sequence;
        // Constructing the wrapper registers its display listener on the same MaxRewardedAd, which
        // must happen before the loader gets the ad and can show it.
        DaroMaxRewardedAd loadedAd = new DaroMaxRewardedAd(rewardedAd, placement, listener);
        loader.onAdLoadSuccess(loadedAd, new MaxAdInfo(ad));
    }

    @Override
    public final void onUserRewarded(MaxAd ad, MaxReward reward) {
    }
}
