/*
 * Receives the outcome of one Max native ad request and reports it to the DaroDefaultAdLoader:
 * failures as a mapped MediationLoadError, successes as a MaxNativeAdWrapper together with its
 * MaxAdInfo.
 */
package droom.daro.mediation.sdk.maxnative;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.max.ErrorMapper;
import droom.daro.mediation.sdk.max.MaxAdInfo;

/**
 * Load listener for Max native ad unit.
 */
public final class NativeAdLoadListener extends MaxNativeAdListener {
    public final DaroDefaultAdLoader loader;
    public final MaxNativeAdLoader nativeLoader;
    public final DaroAdListener listener;

    
    public NativeAdLoadListener(DaroDefaultAdLoader loader, MaxNativeAdLoader nativeLoader, DaroAdListener listener) {
        this.loader = loader;
        this.nativeLoader = nativeLoader;
        this.listener = listener;
    }

    @Override
    public final void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        Intrinsics.checkNotNullParameter(adUnitId, "p0");
        Intrinsics.checkNotNullParameter(error, "p1");
        // The ad unit id is only null-checked; just the MaxError is converted, through
        // ErrorMapper.
        this.loader.onAdLoadFail(ErrorMapper.toMediationError(error));
    }

    @Override
    public final void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "p1");
        DaroDefaultAdLoader daroDefaultAdLoader = this.loader;
        // Building the wrapper swaps the loader's native listener to a NativeAdClickListener, so
        // later callbacks on this loader no longer reach this object. The rendered view passed in
        // is not used.
        MaxNativeAdWrapper wrapper = new MaxNativeAdWrapper(ad, this.nativeLoader, this.listener);
        Intrinsics.checkNotNullParameter(ad, "<this>");
        daroDefaultAdLoader.onAdLoadSuccess(wrapper, new MaxAdInfo(ad));
    }
}
