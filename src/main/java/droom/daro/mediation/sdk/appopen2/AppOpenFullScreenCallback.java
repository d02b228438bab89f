/*
 * Translates the full-screen lifecycle events of one wrapped app open ad into calls on that
 * wrapper's two listeners. It also keeps the shared static list of on-screen ads in step with what
 * is displayed. Clicks and impressions always reach the event log listener, then the optional app
 * listener. Shown, dismissed and show-failure events go only to the app listener. A wrapper joins
 * the list when it is shown and leaves it when it is dismissed.
 */
package droom.daro.mediation.sdk.appopen2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroAppOpenAdListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.core.model.DaroAdInfo;

public final class AppOpenFullScreenCallback extends FullScreenContentCallback {

    /**
     * The wrapper whose listeners and ad info every callback reads at event time, so a listener
     * set on it after construction still receives later events.
     */
    public final AppOpenAdWrapper wrapper;

    public AppOpenFullScreenCallback(AppOpenAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdClicked() {
        // The event log listener is final and checked at wrapper construction, so it is called
        // without a null check and before the optional app listener.
        DaroAdListener daroAdListener = this.wrapper.eventLogListener;
        AppOpenAdWrapper appOpenAdWrapper = this.wrapper;
        daroAdListener.onAdClicked(appOpenAdWrapper.getAdInfo());
        DaroAdListener listener = appOpenAdWrapper.appOpenListener;
        if (listener != null) {
            listener.onAdClicked(appOpenAdWrapper.getAdInfo());
        }
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdDismissedFullScreenContent() {
        DaroAppOpenAdListener listener = this.wrapper.appOpenListener;
        if (listener != null) {
            listener.onDismiss(this.wrapper.getAdInfo());
        }
        // Removal comes after onDismiss, so the wrapper is still in the active list while the
        // listener handles the dismissal.
        AppOpenAdWrapper.activeAds.remove(this.wrapper);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        DaroAppOpenAdListener appOpenListener = this.wrapper.appOpenListener;
        if (appOpenListener != null) {
            DaroAdInfo adInfo = this.wrapper.getAdInfo();
            // Only the error's message is passed on, wrapped in a display-fail error. With no app
            // listener, the failure is not reported anywhere.
            String message = adError.getMessage();
            Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
            appOpenListener.onFailedToShow(adInfo, new DaroAdDisplayFailError(message));
        }
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdImpression() {
        DaroAdListener daroAdListener = this.wrapper.eventLogListener;
        AppOpenAdWrapper appOpenAdWrapper = this.wrapper;
        daroAdListener.onAdImpression(appOpenAdWrapper.getAdInfo());
        DaroAdListener listener = appOpenAdWrapper.appOpenListener;
        if (listener != null) {
            listener.onAdImpression(appOpenAdWrapper.getAdInfo());
        }
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdShowedFullScreenContent() {
        DaroAppOpenAdListener listener = this.wrapper.appOpenListener;
        if (listener != null) {
            listener.onShown(this.wrapper.getAdInfo());
        }
        // Adding happens after onShown, so the wrapper is not yet in the list while the listener
        // runs. Each show adds one entry and each dismiss removes one equal entry.
        AppOpenAdWrapper.activeAds.add(this.wrapper);
    }
}
