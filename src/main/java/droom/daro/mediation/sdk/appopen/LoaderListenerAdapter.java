/*
 * Adapts the loader's listener interface to the three manager-bound handlers, so loader results
 * reach the manager's success and failure methods. Each callback null-checks its arguments and
 * calls one handler.
 */
package droom.daro.mediation.sdk.appopen;

import droom.daro.core.listener.DaroAppOpenAdLoaderListener;
import droom.daro.core.model.DaroAd;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAdLoadError;
import droom.daro.core.model.DaroAppOpenAd;
import droom.daro.core.model.DaroError;
import kotlin.jvm.internal.Intrinsics;

public final class LoaderListenerAdapter implements DaroAppOpenAdLoaderListener {
    public final LoadSuccessHandler loadSuccessHandler;
    public final LegacyLoadFailureHandler legacyLoadFailureHandler;
    public final LoadFailureHandler loadFailureHandler;

    public LoaderListenerAdapter(LoadSuccessHandler loadSuccessHandler, LegacyLoadFailureHandler legacyLoadFailureHandler, LoadFailureHandler loadFailureHandler) {
        this.loadSuccessHandler = loadSuccessHandler;
        this.legacyLoadFailureHandler = legacyLoadFailureHandler;
        this.loadFailureHandler = loadFailureHandler;
    }

    @Override
    public final void onAdLoadSuccess(DaroAd ad, DaroAdInfo adInfo) {
        // The loader reports a general DaroAd; any subtype other than DaroAppOpenAd throws
        // ClassCastException here.
        DaroAppOpenAd appOpenAd = (DaroAppOpenAd) ad;
        Intrinsics.checkNotNullParameter(appOpenAd, "ad");
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        this.loadSuccessHandler.invoke(appOpenAd, adInfo);
    }

    /**
     * Overload chosen by error type: a DaroError goes to onLoadFailure.
     */
    @Override
    public final void onAdLoadFail(DaroError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        this.loadFailureHandler.invoke(error);
    }

    /**
     * A DaroAdLoadError goes to the legacy handler instead.
     */
    @Override
    public final void onAdLoadFail(DaroAdLoadError err) {
        Intrinsics.checkNotNullParameter(err, "err");
        this.legacyLoadFailureHandler.invoke(err);
    }
}
