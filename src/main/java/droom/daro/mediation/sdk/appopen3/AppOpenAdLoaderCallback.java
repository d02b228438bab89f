package droom.daro.mediation.sdk.appopen3;

import droom.daro.a.rm.t;
import droom.daro.core.listener.DaroAppOpenAdLoaderListener;
import droom.daro.core.model.DaroAd;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAdLoadError;
import droom.daro.core.model.DaroAppOpenAd;
import droom.daro.core.model.DaroError;

import kotlin.jvm.functions.Function1;

/**
 * Callback handler for ad load results from the underlying DaroAppOpenAdLoader.
 *
 * Routes the loader's results to the matching handlers:
 * - Success: Routes to [onSuccess] (caches the ad)
 * - DaroAdLoadError failure: Routes to [onLegacyFailure]
 * - DaroError failure: Routes to [onDaroFailure]
 */
public final class AppOpenAdLoaderCallback implements DaroAppOpenAdLoaderListener {

    public final LoadSuccessCallback onSuccess;

    public final Function1 onLegacyFailure;

    public final Function1 onDaroFailure;

    public AppOpenAdLoaderCallback(LoadSuccessCallback onSuccess, Function1 onLegacyFailure, Function1 onDaroFailure) {
        this.onSuccess = onSuccess;
        this.onLegacyFailure = onLegacyFailure;
        this.onDaroFailure = onDaroFailure;
    }

    @Override
    public final void onAdLoadFail(DaroAdLoadError err) {
        t.j(err, "err");
        this.onLegacyFailure.invoke(err);
    }

    @Override
    public final void onAdLoadSuccess(DaroAd ad, DaroAdInfo adInfo) {
        // Unchecked cast: a DaroAd that is not a DaroAppOpenAd throws ClassCastException here.
        DaroAppOpenAd appOpenAd = (DaroAppOpenAd) ad;
        t.j(appOpenAd, "ad");
        t.j(adInfo, "adInfo");
        // Success always goes through LoadSuccessCallback, so the ad is cached before the caller's
        // callback runs.
        this.onSuccess.invoke(appOpenAd, adInfo);
    }

    @Override
    public final void onAdLoadFail(DaroError error) {
        t.j(error, "error");
        // DaroError failures go to a separate handler from DaroAdLoadError ones.
        this.onDaroFailure.invoke(error);
    }
}
