/*
 * Builds a popup presenter for a light popup ad and shows it on the given activity, but only when
 * the ad has no presenter yet. It reads the cached ad unit's display config to work out the
 * display duration, the refresh interval and the UI option. The presenter is stored on the ad
 * before it is shown, so a later invocation finds it set and does nothing. Every failure, whether
 * a destroyed popup or activity or an exception from show, goes to the ad's listener as
 * onFailedToShow.
 */
package droom.daro.mediation.sdk.loading;

import android.app.Activity;

import droom.daro.DaroCoreSDK;
import droom.daro.adapter2.Jm.L;
import droom.daro.a.bn.v;
import droom.daro.core.listener.DaroLightPopupAdListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.loader.DaroLightPopupAdImpl;
import droom.daro.mediation.sdk.cache.CachedAdUnitInfo;
import droom.daro.mediation.sdk.config.AdOptionsOverride;
import droom.daro.mediation.sdk.config.ConfigInfo;
import droom.daro.mediation.sdk.config.UiOption;

public final class LightPopupShowAction extends v implements droom.daro.a.an.a {
    public final DaroLightPopupAdImpl popupAd;
    public final Activity activity;

    public LightPopupShowAction(DaroLightPopupAdImpl popupAd, Activity activity) {
        super(0);
        this.popupAd = popupAd;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        ConfigInfo displayConfig;
        AdOptionsOverride adOptionsOverride;
        // When a presenter is already attached, invoke returns at once and no listener callback
        // fires.
        if (this.popupAd.presenter == null) {
            // A destroyed popup or a finishing or destroyed activity skips to the failure callback
            // below with the fixed message "Popup or Activity is destroyed".
            if (!this.popupAd.destroyed && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
                CachedAdUnitInfo cachedInfo = DaroCoreSDK.adCache.findAdUnitInfo(this.popupAd.getAdUnit().getAdUnitKey());
                this.popupAd.getTimingOverride$sdk_release();
                if (cachedInfo != null) {
                    displayConfig = cachedInfo.displayConfig;
                } else {
                    displayConfig = null;
                }
                // Only an AdOptionsOverride config supplies a duration and a UI option; other
                // config types, or no cache entry at all, leave both unset.
                if (displayConfig instanceof AdOptionsOverride) {
                    adOptionsOverride = (AdOptionsOverride) displayConfig;
                } else {
                    adOptionsOverride = null;
                }
                // Worked cases for the next step: durationSec 7 gives 7, a missing value gives 10,
                // and 0 gives null.
                Integer durationSec = adOptionsOverride != null ? adOptionsOverride.durationSec : null;
                // A duration of 0 means no duration; a missing one falls back to 10
                Integer duration = durationSec == null || durationSec.intValue() != 0
                        ? Integer.valueOf(durationSec != null ? durationSec.intValue() : 10) : null;
                Integer refreshIntervalSec = cachedInfo != null ? cachedInfo.refreshIntervalSec : null;
                // The refresh interval falls back to 5 when the ad unit is not cached or has no
                // interval.
                int refreshInterval = refreshIntervalSec != null ? refreshIntervalSec.intValue() : 5;
                UiOption uiOptionOverride$sdk_release = this.popupAd.getUiOptionOverride$sdk_release();
                // The UI option is taken first from the ad's own override, then from the cached
                // config, and finally defaults to ENGAGEMENT.
                if (uiOptionOverride$sdk_release == null) {
                    uiOptionOverride$sdk_release = adOptionsOverride != null ? adOptionsOverride.uiOption : null;
                    if (uiOptionOverride$sdk_release == null) {
                        uiOptionOverride$sdk_release = UiOption.ENGAGEMENT;
                    }
                }
                LightPopupPresenter lightPopupPresenter = new LightPopupPresenter(this.popupAd, this.activity, duration, refreshInterval, uiOptionOverride$sdk_release);
                // The presenter is assigned before show, so the ad already refers to it while it
                // shows and if show throws.
                this.popupAd.presenter = lightPopupPresenter;
                try {
                    lightPopupPresenter.show();
                    return L.INSTANCE;
                } catch (Exception e) {
                    // If show throws, the presenter is dismissed and the exception message is
                    // reported, using an empty string when the message is null.
                    lightPopupPresenter.dismiss(false);
                    DaroLightPopupAdListener daroLightPopupAdListener = this.popupAd.listener;
                    if (daroLightPopupAdListener != null) {
                        String message = e.getMessage();
                        daroLightPopupAdListener.onFailedToShow(this.popupAd.adInfo, new DaroAdDisplayFailError(message == null ? "" : message, null, 2, null));
                    }
                    return L.INSTANCE;
                }
            }
            DaroLightPopupAdListener daroLightPopupAdListener2 = this.popupAd.listener;
            if (daroLightPopupAdListener2 != null) {
                daroLightPopupAdListener2.onFailedToShow(this.popupAd.adInfo, new DaroAdDisplayFailError("Popup or Activity is destroyed", null, 2, null));
            }
        }
        return L.INSTANCE;
    }
}
