/*
 * Starts rewarded-ad loads through Google Mobile Ads for a DARO rewarded ad unit. loadAd builds
 * the request with AdRequestFactory and passes RewardedAd.load a RewardedLoadCallback. That
 * callback carries the loader, the listener and this provider. On success the callback wraps the
 * ad together with this provider's userId.
 */
package droom.daro.mediation.sdk.rewarded2;

import android.content.Context;

import com.google.android.gms.ads.rewarded.RewardedAd;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.adunit.DaroDefaultAdUnit;
import droom.daro.core.adunit.DaroRewardedAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.loader.MediationAdLoader;
import droom.daro.mediation.sdk.request.AdRequestFactory;

public final class RewardedAdProvider extends MediationAdLoader {
    /**
     * May be null, since the constructor does not check it; it is copied into each loaded wrapper
     * and used there for server-side verification.
     */
    public final String userId;

    public RewardedAdProvider(Context context, DaroRewardedAdUnit daroRewardedAdUnit, String mediationAdUnitId, String userId) {
        super(context, daroRewardedAdUnit, mediationAdUnitId, null);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(daroRewardedAdUnit, "adUnit");
        Intrinsics.checkNotNullParameter(mediationAdUnitId, "mediationAdUnitId");
        this.userId = userId;
    }

    /**
     * Returns as soon as the load has been requested; the outcome arrives later through
     * RewardedLoadCallback, which reports it to daroDefaultAdLoader.
     */
    @Override
    public final Unit loadAd(DaroDefaultAdLoader daroDefaultAdLoader, DaroAdListener daroAdListener) {
        Context context = this.context;
        String adUnitId = this.mediationAdUnitId;
        AdRequestFactory factory = AdRequestFactory.INSTANCE;
        DaroDefaultAdUnit daroDefaultAdUnit = this.adUnit;
        factory.getClass();
        // The callback keeps a reference to this provider so it can read userId when the ad
        // arrives.
        RewardedAd.load(context, adUnitId, AdRequestFactory.create(context, daroDefaultAdUnit), new RewardedLoadCallback(daroDefaultAdLoader, daroAdListener, this));
        return Unit.INSTANCE;
    }
}
