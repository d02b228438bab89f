package droom.daro.mediation.sdk.appopen3;

import droom.daro.a.rm.t;
import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroAppOpenAdListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAppOpenAd;

import droom.daro.mediation.sdk.log.DaroLogger2;

/**
 * Listener that handles manager state for a shown ad before forwarding events
 * to the manager's ad listener (if registered):
 * - onShown: Logs show event
 * - onAdClicked/Impression: Forwards to the listener
 * - onDismiss: Resets show state, clears the cached ad if it is this ad, preloads if enabled
 * - onFailedToShow: Logs the failure and resets show state
 *
 * The ad reference is kept so that onDismiss only clears the cache when the
 * dismissed ad is the one still cached.
 */
public final class AppOpenAdListenerWrapper implements DaroAppOpenAdListener {

    public final DaroAppOpenAdManager manager;

    public final DaroAppOpenAd ad;

    public AppOpenAdListenerWrapper(DaroAppOpenAdManager manager, DaroAppOpenAd ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public final void onAdClicked(DaroAdInfo adInfo) {
        t.j(adInfo, "adInfo");
        DaroAdListener listener = this.manager.adListener;
        if (listener != null) {
            listener.onAdClicked(adInfo);
        }
    }

    @Override
    public final void onAdImpression(DaroAdInfo adInfo) {
        t.j(adInfo, "adInfo");
        DaroAdListener listener = this.manager.adListener;
        if (listener != null) {
            listener.onAdImpression(adInfo);
        }
    }

    @Override
    public final void onDismiss(DaroAdInfo adInfo) {
        t.j(adInfo, "adInfo");
        DaroLogger2.logWithTag("AppOpenAdManager", "App open ad dismissed");
        // Cleared before anything else, so a listener that shows another ad from onDismiss is not
        // blocked.
        this.manager.showInProgress = false;
        CachedAppOpenAd cachedAd = this.manager.cachedAd;
        // Compares by reference: if a newer ad was cached while this one was showing, that newer
        // ad stays.
        if ((cachedAd != null ? cachedAd.ad : null) == this.ad) {
            // Cleared before the listener runs, so the listener and the preload below see no
            // cached ad.
            this.manager.cachedAd = null;
        }

        DaroAppOpenAdListener listener = this.manager.adListener;
        if (listener != null) {
            listener.onDismiss(adInfo);
        }

        // The preload runs after the app's onDismiss callback and only while the manager is
        // enabled.
        if (this.manager.enabled) {
            DaroAppOpenAdManager._access$preload(this.manager);
        }
    }

    @Override
    public final void onFailedToShow(DaroAdInfo adInfo, DaroAdDisplayFailError error) {
        t.j(adInfo, "adInfo");
        t.j(error, "error");
        DaroLogger2.logWithTag("AppOpenAdManager", "App open ad failed to show: " + error.getMessage());
        // Resets the flag, but unlike onDismiss it keeps the cached ad.
        this.manager.showInProgress = false;
        DaroAppOpenAdListener listener = this.manager.adListener;
        if (listener != null) {
            // The listener gets a new error object holding only the message, not the original
            // instance.
            listener.onFailedToShow(adInfo, new DaroAdDisplayFailError(error.getMessage()));
        }

    }

    @Override
    public final void onShown(DaroAdInfo adInfo) {
        t.j(adInfo, "adInfo");
        DaroLogger2.logWithTag("AppOpenAdManager", "App open ad shown");
        // The manager state is not changed here; showInProgress stays set until dismiss or
        // failure.
        DaroAppOpenAdListener listener = this.manager.adListener;
        if (listener != null) {
            listener.onShown(adInfo);
        }

    }
}
