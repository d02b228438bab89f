/*
 * Receives the outcome of an interstitial load and reports it to the loader that started it. A
 * failure is mapped into a MediationLoadError and passed to onAdLoadFail. A loaded ad is wrapped
 * together with the display listener and passed, along with its response details, to
 * onAdLoadSuccess.
 */
package droom.daro.mediation.sdk.interstitial;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroAdLoadListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.info.AdErrorMapper;
import droom.daro.mediation.sdk.info.ResponseAdInfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * Manages the results of an interstitial ad load request.
 */
public final class AdLoadCallback extends InterstitialAdLoadCallback {
    public final DaroDefaultAdLoader loader;
    /**
     * Not used directly here; on success it is handed to the wrapped ad.
     */
    public final DaroAdListener listener;

    public AdLoadCallback(DaroDefaultAdLoader loader, DaroAdListener listener) {
        super();
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        loader.onAdLoadFail(AdErrorMapper.toDaroLoadError(p0));
    }

    @Override
    public final void onAdLoaded(InterstitialAd p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // The loader is used through its DaroAdLoadListener type, which DaroDefaultAdLoader
        // therefore implements.
        DaroAdLoadListener loader = this.loader;
        final InterstitialAdWrapper ad = new InterstitialAdWrapper(p0, this.listener);
        final ResponseInfo info = p0.getResponseInfo();
        Intrinsics.checkNotNullExpressionValue(info, "getResponseInfo(...)");
        Intrinsics.checkNotNullParameter(info, "<this>");
        // Building ResponseAdInfo fixes the network name and summed latency at the moment the ad
        // loads.
        final ResponseAdInfo adInfo = new ResponseAdInfo(info);
        loader.onAdLoadSuccess(ad, adInfo);
    }
}
