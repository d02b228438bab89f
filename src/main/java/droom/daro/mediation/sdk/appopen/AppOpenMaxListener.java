/*
 * Relays the display-phase MAX events of a wrapped app-open ad to its owner's listeners and keeps
 * the static activeAds list in step. Clicks go to both the event-log listener and the app's
 * listener. Display failures, shows and dismissals go only to the app's listener, which stays null
 * until setListener is called. A shown ad is added to activeAds and a hidden one removed, so the
 * list tracks ads on screen. The load callbacks only check arguments, since loading has finished
 * before this listener is attached.
 */
package droom.daro.mediation.sdk.appopen;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroAppOpenAdListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import kotlin.jvm.internal.Intrinsics;

public final class AppOpenMaxListener implements MaxAdListener {
    public final DaroMAppOpenAd owner;

    public AppOpenMaxListener(DaroMAppOpenAd owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "p0");
        // The event-log listener is not null-checked, because the wrapper's constructor requires
        // it.
        this.owner.adListenerForEventLog.onAdClicked(new MaxAdInfo(ad));
        DaroAdListener listener = this.owner.listener;
        if(listener != null) {
            listener.onAdClicked(new MaxAdInfo(ad));
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Intrinsics.checkNotNullParameter(ad, "p0");
        Intrinsics.checkNotNullParameter(error, "p1");
        DaroAppOpenAdListener listener = this.owner.listener;
        if(listener != null) {
            // Only the MAX error message is carried into the SDK's display-fail error.
            listener.onFailedToShow(new MaxAdInfo(ad), new DaroAdDisplayFailError(error.getMessage()));
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "p0");
        DaroAppOpenAdListener listener = this.owner.listener;
        if(listener != null) {
            listener.onShown(new MaxAdInfo(ad));
        }

        // ArrayList allows duplicates, so each onAdDisplayed adds an entry, while remove in
        // onAdHidden deletes only the first match.
        DaroMAppOpenAd.activeAds.add(this.owner);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "p0");
        DaroAppOpenAdListener listener = this.owner.listener;
        if(listener != null) {
            listener.onDismiss(new MaxAdInfo(ad));
        }

        DaroMAppOpenAd.activeAds.remove(this.owner);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Intrinsics.checkNotNullParameter(adUnitId, "p0");
        Intrinsics.checkNotNullParameter(error, "p1");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "p0");
    }
}
