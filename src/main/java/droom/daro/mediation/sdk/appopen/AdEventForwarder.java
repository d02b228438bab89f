/*
 * Relays the display events of one app open ad to the listener held by its manager, and keeps the
 * manager's showing and cache state in step. Dismissal and display failure both clear the
 * manager's isShowing flag. Dismissal also drops the cached ad when it is the very ad this
 * forwarder wraps, notifies the listener and then preloads again if autoPreload is set.
 * Impression, click and shown events pass straight through. Each callback reads the manager's
 * listener at call time, so a listener set or cleared after construction is honored.
 */
package droom.daro.mediation.sdk.appopen;

import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroAppOpenAdListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAppOpenAd;
import droom.daro.mediation.sdk.log.DaroLogger2;
import kotlin.jvm.internal.Intrinsics;

public final class AdEventForwarder implements DaroAppOpenAdListener {
    public final DaroAppOpenAdManager manager;
    public final DaroAppOpenAd ad;

    public AdEventForwarder(DaroAppOpenAdManager manager, DaroAppOpenAd ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public final void onAdImpression(DaroAdInfo adInfo) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        DaroAdListener daroAdListener = this.manager.appOpenAdListener;
        if (daroAdListener != null) {
            daroAdListener.onAdImpression(adInfo);
        }
    }

    @Override
    public final void onAdClicked(DaroAdInfo adInfo) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        DaroAdListener daroAdListener = this.manager.appOpenAdListener;
        if (daroAdListener != null) {
            daroAdListener.onAdClicked(adInfo);
        }
    }

    @Override
    public final void onDismiss(DaroAdInfo adInfo) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        DaroLogger2.log("AppOpenAdManager", "App open ad dismissed");
        this.manager.isShowing = false;
        CachedAppOpenAd tempCachedAd = this.manager.cachedAd;
        // The check is by reference, so a newer ad cached after this one was shown survives: if
        // the cache holds ad B while this forwarder wraps ad A, the cache is kept.
        if ((tempCachedAd != null ? tempCachedAd.ad : null) == this.ad) {
            this.manager.cachedAd = null;
        }
        DaroAppOpenAdListener daroAppOpenAdListener = this.manager.appOpenAdListener;
        if (daroAppOpenAdListener != null) {
            daroAppOpenAdListener.onDismiss(adInfo);
        }
        // The reload starts only after the listener has been told of the dismissal.
        if (this.manager.autoPreload) {
            this.manager.preload$sdk_release();
        }
    }

    @Override
    public final void onShown(DaroAdInfo adInfo) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        DaroLogger2.log("AppOpenAdManager", "App open ad shown");
        DaroAppOpenAdListener daroAppOpenAdListener = this.manager.appOpenAdListener;
        if (daroAppOpenAdListener != null) {
            daroAppOpenAdListener.onShown(adInfo);
        }
    }

    @Override
    public final void onFailedToShow(DaroAdInfo adInfo, DaroAdDisplayFailError error) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        Intrinsics.checkNotNullParameter(error, "error");
        DaroLogger2.log("AppOpenAdManager", "App open ad failed to show: " + error.getMessage());
        // Only the showing flag is reset here; cachedAd is left as it was.
        this.manager.isShowing = false;
        DaroAppOpenAdListener daroAppOpenAdListener = this.manager.appOpenAdListener;
        if (daroAppOpenAdListener != null) {
            // The listener gets a new error built from the message alone, not the object passed
            // in.
            daroAppOpenAdListener.onFailedToShow(adInfo, new DaroAdDisplayFailError(error.getMessage()));
        }
    }
}
