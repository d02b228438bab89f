/*
 * Receives the outcome of a RewardedAd.load started by RewardedAdProvider and reports it to the
 * DaroDefaultAdLoader. A failure is converted by ErrorMapper.toLoadError. A success is wrapped in
 * a RewardedAdWrapper, using the stored event-log listener and the provider's userId, and is
 * handed over together with its response info.
 */
package droom.daro.mediation.sdk.rewarded2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroAdLoadListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.mapping.ErrorMapper;
import droom.daro.mediation.sdk.mapping.ResponseAdInfo;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    /**
     * Serves both as the DaroDefaultAdLoader whose onAdLoadFail is called and as the
     * DaroAdLoadListener that receives successes.
     */
    public final DaroDefaultAdLoader loader;
    public final DaroAdListener listener;
    public final RewardedAdProvider provider;

    public RewardedLoadCallback(DaroDefaultAdLoader daroDefaultAdLoader, DaroAdListener daroAdListener, RewardedAdProvider rewardedAdProvider) {
        this.loader = daroDefaultAdLoader;
        this.listener = daroAdListener;
        this.provider = rewardedAdProvider;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "p0");
        // The Google load error is converted to the DARO error form before it reaches the loader.
        this.loader.onAdLoadFail(ErrorMapper.toLoadError(loadAdError));
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        Intrinsics.checkNotNullParameter(rewardedAd, "rewardedAd");
        DaroAdLoadListener daroAdLoadListener = this.loader;
        // Building the wrapper attaches the paid-event and full-screen callbacks to the ad before
        // the loader ever receives it.
        RewardedAdWrapper rewardedAdWrapper = new RewardedAdWrapper(rewardedAd, this.listener, this.provider.userId);
        ResponseInfo daroAdInfo = rewardedAd.getResponseInfo();
        Intrinsics.checkNotNullExpressionValue(daroAdInfo, "getResponseInfo(...)");
        Intrinsics.checkNotNullParameter(daroAdInfo, "<this>");
        // The loader gets the wrapper, not the raw RewardedAd, so later shows go through the
        // wrapper's verification and listener logic.
        daroAdLoadListener.onAdLoadSuccess(rewardedAdWrapper, new ResponseAdInfo(daroAdInfo));
    }
}
