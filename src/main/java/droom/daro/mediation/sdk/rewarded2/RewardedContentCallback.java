/*
 * Translates Google full-screen callbacks for one RewardedAdWrapper into DARO listener events.
 * Clicks and impressions always go to the event-log listener first, then to the app's listener if
 * one is set. Show, dismiss and show-failure go only to the app's listener. The shown event adds
 * the wrapper to SHOWING_ADS and the dismissed event removes it. Each event builds a fresh
 * ResponseAdInfo from the ad's current response info.
 */
package droom.daro.mediation.sdk.rewarded2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroRewardedAdListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.mediation.sdk.mapping.ResponseAdInfo;

public final class RewardedContentCallback extends FullScreenContentCallback {
    /**
     * The wrapper whose listeners and SHOWING_ADS membership this callback drives.
     */
    public final RewardedAdWrapper wrapper;

    public RewardedContentCallback(RewardedAdWrapper rewardedAdWrapper) {
        this.wrapper = rewardedAdWrapper;
    }

    @Override
    public final void onAdClicked() {
        RewardedAdWrapper rewardedAdWrapper = this.wrapper;
        // The event-log listener is non-null by construction, so it receives the click without a
        // check.
        DaroAdListener daroAdListener = rewardedAdWrapper.adListenerForEventLog;
        ResponseInfo daroAdInfo = rewardedAdWrapper.ad.getResponseInfo();
        Intrinsics.checkNotNullExpressionValue(daroAdInfo, "getResponseInfo(...)");
        Intrinsics.checkNotNullParameter(daroAdInfo, "<this>");
        daroAdListener.onAdClicked(new ResponseAdInfo(daroAdInfo));
        // The app listener is optional and is re-read on each event, so one attached after loading
        // still receives later clicks.
        DaroAdListener daroAdListener2 = this.wrapper.getListener();
        if (daroAdListener2 != null) {
            ResponseInfo daroAdInfo2 = this.wrapper.ad.getResponseInfo();
            Intrinsics.checkNotNullExpressionValue(daroAdInfo2, "getResponseInfo(...)");
            Intrinsics.checkNotNullParameter(daroAdInfo2, "<this>");
            daroAdListener2.onAdClicked(new ResponseAdInfo(daroAdInfo2));
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // The listener is notified before the wrapper leaves SHOWING_ADS, so during onDismiss the
        // ad still counts as showing.
        DaroRewardedAdListener daroRewardedAdListener = this.wrapper.getListener();
        if (daroRewardedAdListener != null) {
            ResponseInfo response = this.wrapper.ad.getResponseInfo();
            Intrinsics.checkNotNullExpressionValue(response, "getResponseInfo(...)");
            Intrinsics.checkNotNullParameter(response, "<this>");
            daroRewardedAdListener.onDismiss(new ResponseAdInfo(response));
        }
        RewardedAdWrapper.SHOWING_ADS.remove(this.wrapper);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // The show-failure event leaves SHOWING_ADS untouched, since only a successful show adds
        // the wrapper. The error message is carried into DaroAdDisplayFailError.
        Intrinsics.checkNotNullParameter(adError, "p0");
        DaroRewardedAdListener daroRewardedAdListener = this.wrapper.getListener();
        if (daroRewardedAdListener != null) {
            ResponseInfo response = this.wrapper.ad.getResponseInfo();
            Intrinsics.checkNotNullExpressionValue(response, "getResponseInfo(...)");
            Intrinsics.checkNotNullParameter(response, "<this>");
            ResponseAdInfo responseAdInfo = new ResponseAdInfo(response);
            String error = adError.getMessage();
            Intrinsics.checkNotNullExpressionValue(error, "getMessage(...)");
            daroRewardedAdListener.onFailedToShow(responseAdInfo, new DaroAdDisplayFailError(error));
        }
    }

    @Override
    public final void onAdImpression() {
        RewardedAdWrapper rewardedAdWrapper = this.wrapper;
        // As with clicks, impressions reach the event-log listener unconditionally and the app
        // listener only if one is set.
        DaroAdListener daroAdListener = rewardedAdWrapper.adListenerForEventLog;
        ResponseInfo daroAdInfo = rewardedAdWrapper.ad.getResponseInfo();
        Intrinsics.checkNotNullExpressionValue(daroAdInfo, "getResponseInfo(...)");
        Intrinsics.checkNotNullParameter(daroAdInfo, "<this>");
        daroAdListener.onAdImpression(new ResponseAdInfo(daroAdInfo));
        DaroAdListener daroAdListener2 = this.wrapper.getListener();
        if (daroAdListener2 != null) {
            ResponseInfo daroAdInfo2 = this.wrapper.ad.getResponseInfo();
            Intrinsics.checkNotNullExpressionValue(daroAdInfo2, "getResponseInfo(...)");
            Intrinsics.checkNotNullParameter(daroAdInfo2, "<this>");
            daroAdListener2.onAdImpression(new ResponseAdInfo(daroAdInfo2));
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        DaroRewardedAdListener daroRewardedAdListener = this.wrapper.getListener();
        if (daroRewardedAdListener != null) {
            ResponseInfo response = this.wrapper.ad.getResponseInfo();
            Intrinsics.checkNotNullExpressionValue(response, "getResponseInfo(...)");
            Intrinsics.checkNotNullParameter(response, "<this>");
            daroRewardedAdListener.onShown(new ResponseAdInfo(response));
        }
        // The wrapper is added after onShown returns. Because ArrayList allows duplicates and
        // remove deletes one match, each add needs its own dismiss or destroy to clear it.
        RewardedAdWrapper.SHOWING_ADS.add(this.wrapper);
    }
}
