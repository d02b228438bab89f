/*
 * Receives the load result of one MAX app-open ad request and passes it to the DaroDefaultAdLoader
 * that started it. On failure, the MAX error is mapped to a mediation error and reported. On
 * success, the ad is wrapped in a DaroMAppOpenAd, and that object's constructor installs its own
 * display listener in place of this one. The wrapped ad and its info then go to the loader. The
 * display callbacks here only check their arguments, because showing events reach
 * AppOpenMaxListener once the ad is wrapped.
 */
package droom.daro.mediation.sdk.appopen;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.max.ErrorMapper;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import kotlin.jvm.internal.Intrinsics;

public final class AppOpenAdLoadListener implements MaxAdListener {
    public final MaxAppOpenAd ad;
    public final DaroAdListener listener;
    public final DaroDefaultAdLoader loader;
    public final AppOpenAdLoader owner;

    public AppOpenAdLoadListener(DaroDefaultAdLoader loader, MaxAppOpenAd ad, AppOpenAdLoader owner, DaroAdListener listener) {
        super();
        this.loader = loader;
        this.ad = ad;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdClicked(MaxAd clickedAd) {
        Intrinsics.checkNotNullParameter(clickedAd, "p0");
    }

    @Override
    public void onAdDisplayFailed(MaxAd failedAd, MaxError error) {
        Intrinsics.checkNotNullParameter(failedAd, "p0");
        Intrinsics.checkNotNullParameter(error, "p1");
    }

    @Override
    public void onAdDisplayed(MaxAd displayedAd) {
        Intrinsics.checkNotNullParameter(displayedAd, "p0");
    }

    @Override
    public void onAdHidden(MaxAd hiddenAd) {
        Intrinsics.checkNotNullParameter(hiddenAd, "p0");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Intrinsics.checkNotNullParameter(adUnitId, "p0");
        Intrinsics.checkNotNullParameter(error, "p1");
        // The raw MAX error is not passed on; only its mapped form reaches the loader.
        this.loader.onAdLoadFail(ErrorMapper.toMediationError(error));
    }

    @Override
    public void onAdLoaded(MaxAd loadedAd) {
        Intrinsics.checkNotNullParameter(loadedAd, "p0");
        MaxAdInfo adInfo = new MaxAdInfo(loadedAd);
        DaroDefaultAdLoader adLoader = this.loader;
        MaxAppOpenAd appOpenAd = this.ad;
        // The owner's sequence id becomes the placement string: 42 gives "42", and a null id gives
        // "" so the wrapper's non-null check on placement passes.
        Long sequenceId = this.owner.sequenceId;
        String placement = sequenceId == null ? null : sequenceId.toString();
        if(placement == null) {
            placement = "";
        }

        adLoader.onAdLoadSuccess(new DaroMAppOpenAd(appOpenAd, placement, this.listener, adInfo), adInfo);
    }
}
