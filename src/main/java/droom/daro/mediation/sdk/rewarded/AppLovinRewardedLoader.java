package droom.daro.mediation.sdk.rewarded;

import android.content.Context;

import com.applovin.mediation.ads.MaxRewardedAd;

import droom.daro.core.adunit.DaroRewardedAdUnit;
import droom.daro.core.listener.DaroAdListener;
import kotlin.Unit;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.loader.MediationAdLoader;

public final class AppLovinRewardedLoader extends MediationAdLoader {

    /**
     * Creates a loader for AppLovin MAX rewarded ads.
     *
     * @param context The context used to create the ad.
     * @param adUnit The AdUnit object containing ad unit details.
     * @param mediationAdUnitId The mediation ad unit id of the ad unit.
     * @param placementId The placement id, or null if there is none.
     */
    public AppLovinRewardedLoader(Context context,
                                  DaroRewardedAdUnit adUnit,
                                  String mediationAdUnitId,
                                  Long placementId
    ) {
        super(context, adUnit, mediationAdUnitId, placementId);
    }

    @Override
    public Unit loadAd(DaroDefaultAdLoader loader, DaroAdListener listener) {
        // The MaxRewardedAd is obtained by the mediation ad unit id and the context given to this
        // loader.
        MaxRewardedAd maxRewardedAd = MaxRewardedAd.getInstance(this.mediationAdUnitId, this.context);
        AppLovinRewardedLoadListener maxRewardedAdListener = new AppLovinRewardedLoadListener(
            loader,
            maxRewardedAd,
            this,
            listener
        );

        // The listener is set before loadAd so that no load result arrives without a handler.
        maxRewardedAd.setListener(maxRewardedAdListener);

        maxRewardedAd.loadAd();

        // Returns as soon as the load has started. Success or failure reaches the loader later
        // through the listener.
        return Unit.INSTANCE;
    }
}
