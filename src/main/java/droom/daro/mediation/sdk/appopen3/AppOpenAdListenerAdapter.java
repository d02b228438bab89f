/*
 * Forwards AppLovin MAX display events for one DaroMaxAppOpenAd to its listeners, wrapping each
 * MaxAd in a new AdInfo. It also keeps the shared DaroMaxAppOpenAd.activeAds list: the owner is
 * added when its ad is displayed and removed when it is hidden. The load callbacks are empty
 * because DaroMaxAppOpenAd installs this adapter only after the ad has loaded.
 */
package droom.daro.mediation.sdk.appopen3;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import droom.daro.a.bn.t;
import droom.daro.core.listener.DaroAppOpenAdListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.mediation.sdk.max.AdInfo;

public final class AppOpenAdListenerAdapter implements MaxAdListener {
    public final DaroMaxAppOpenAd owner;

    public AppOpenAdListenerAdapter(DaroMaxAppOpenAd daroMaxAppOpenAd) {
        this.owner = daroMaxAppOpenAd;
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        t.j(maxAd, "p0");
        // Clicks always go to the event-log listener, and to the app listener only when one is
        // set.
        this.owner.eventLogListener.onAdClicked(new AdInfo(maxAd));
        DaroAppOpenAdListener daroAppOpenAdListener = this.owner.listener;
        if (daroAppOpenAdListener != null) {
            daroAppOpenAdListener.onAdClicked(new AdInfo(maxAd));
        }
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        t.j(maxAd, "p0");
        t.j(error, "p1");
        // Display failures reach only the app listener, and are dropped when none is set; the
        // event-log listener is not told.
        DaroAppOpenAdListener daroAppOpenAdListener = this.owner.listener;
        if (daroAppOpenAdListener != null) {
            AdInfo adInfo = new AdInfo(maxAd);
            String message = error.getMessage();
            t.i(message, "getMessage(...)");
            daroAppOpenAdListener.onFailedToShow(adInfo, new DaroAdDisplayFailError(message, null, 2, null));
        }
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        t.j(maxAd, "p0");
        DaroAppOpenAdListener daroAppOpenAdListener = this.owner.listener;
        if (daroAppOpenAdListener != null) {
            daroAppOpenAdListener.onShown(new AdInfo(maxAd));
        }
        // The owner is added after onShown; an ArrayList accepts duplicates, so a second display
        // adds a second entry.
        DaroMaxAppOpenAd.activeAds.add(this.owner);
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        t.j(maxAd, "p0");
        DaroAppOpenAdListener daroAppOpenAdListener = this.owner.listener;
        if (daroAppOpenAdListener != null) {
            daroAppOpenAdListener.onDismiss(new AdInfo(maxAd));
        }
        // Each hide removes one occurrence of the owner, matching one add from onAdDisplayed.
        DaroMaxAppOpenAd.activeAds.remove(this.owner);
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError maxError) {
        t.j(adUnitId, "p0");
        t.j(maxError, "p1");
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        t.j(maxAd, "p0");
    }
}
