/*
 * Starts an asynchronous Google rewarded ad load for one mediation ad unit ID. The request comes
 * from the shared factory, and the result goes to RewardedLoadCallback, which receives this loader
 * so it can read userId.
 */
package droom.daro.mediation.sdk.rewarded2;

import android.content.Context;

import com.google.android.gms.ads.rewarded.RewardedAd;

import droom.daro.adapter.Zl.L;
import droom.daro.core.adunit.DaroRewardedAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.admob.AdRequestConfig;
import droom.daro.mediation.sdk.loader.MediationAdLoader;

public final class RewardedAdLoader extends MediationAdLoader {
    public final String userId;

    public RewardedAdLoader(Context context, DaroRewardedAdUnit adUnit, String mediationAdUnitId, String userId) {
        super(context, adUnit, mediationAdUnitId, null);
        // Kept here so the load callback can read it through the loader.
        this.userId = userId;
    }

    @Override
    public final L loadAd(DaroDefaultAdLoader loader, DaroAdListener listener) {
        RewardedAd.load(this.context, this.mediationAdUnitId, AdRequestConfig.extras.buildRequest(this.context, this.adUnit), new RewardedLoadCallback(loader, listener, this));
        // Returns at once; the load result arrives later through the callback.
        return L.INSTANCE;
    }
}
