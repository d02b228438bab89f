/*
 * Turns MAX interstitial callbacks for one InterstitialAd2 into the app listener's onShown,
 * onDismiss, onAdClicked and onFailedToShow calls. It also keeps InterstitialAd2.activeAds in step
 * with what is on screen. Load success and load failure only check their arguments. Each forwarded
 * call builds a new MaxAdInfo from the MaxAd it was given.
 */
package droom.daro.mediation.sdk.interstitial2;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.mediation.sdk.max.MaxAdInfo;

public final class InterstitialListener implements MaxAdListener {
    public final InterstitialAd2 interstitialAd;

    public InterstitialListener(final InterstitialAd2 interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "p0");
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "p0");
        if (interstitialAd.listener != null) {
            interstitialAd.listener.onShown(new MaxAdInfo(ad));
        }
        // The ad is added after the listener is notified. onAdHidden removes it again, and if
        // hidden never arrives the entry stays until destroy removes it.
        InterstitialAd2.activeAds.add(interstitialAd);
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "p0");
        if (interstitialAd.listener != null) {
            interstitialAd.listener.onDismiss(new MaxAdInfo(ad));
        }
        InterstitialAd2.activeAds.remove(interstitialAd);
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "p0");
        // Clicks reach the event-log listener even when no app listener has been set.
        interstitialAd.eventListener.onAdClicked(new MaxAdInfo(ad));
        if (interstitialAd.listener != null) {
            interstitialAd.listener.onAdClicked(new MaxAdInfo(ad));
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Intrinsics.checkNotNullParameter(adUnitId, "p0");
        Intrinsics.checkNotNullParameter(error, "p1");
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        Intrinsics.checkNotNullParameter(ad, "p0");
        Intrinsics.checkNotNullParameter(error, "p1");
        // Only the MaxError message is carried into DaroAdDisplayFailError, and the event-log
        // listener is not told of display failures.
        if (interstitialAd.listener != null) {
            interstitialAd.listener.onFailedToShow(
                    new MaxAdInfo(ad),
                    new DaroAdDisplayFailError(error.getMessage()));
        }
    }
}
