/*
 * Loads a MAX rewarded ad for the mediation ad unit id. It attaches a RewardedLoadListener, which
 * reports the outcome to the given loader asynchronously.
 */
package droom.daro.mediation.sdk.rewarded;

import android.content.Context;

import com.applovin.mediation.ads.MaxRewardedAd;

import kotlin.Unit;
import droom.daro.core.adunit.DaroRewardedAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.loader.MediationAdLoader;

public final class MaxRewardedLoader extends MediationAdLoader {
    public MaxRewardedLoader(Context context, DaroRewardedAdUnit adUnit, String mediationAdUnitId, Long sequenceId) {
        super(context, adUnit, mediationAdUnitId, sequenceId);
    }

    @Override
    public final Unit loadAd(DaroDefaultAdLoader loader, DaroAdListener listener) {
        MaxRewardedAd instance = MaxRewardedAd.getInstance(mediationAdUnitId, context);
        // The listener has to be attached before loadAd, so no load callback is missed.
        instance.setListener(new RewardedLoadListener(loader, instance, this, listener));
        instance.loadAd();
        // Returning here does not mean the load finished; the result comes later through the
        // loader callbacks.
        return Unit.INSTANCE;
    }
}
