/*
 * Shows a DaroLightPopupAdImpl in an Activity. A call while a presenter already exists does
 * nothing. A destroyed popup, or a finishing or destroyed activity, is reported through
 * onFailedToShow. Otherwise the ad unit's cached config supplies the auto-close delay, the timer
 * value and the popup style, and a PopupPresenter is built, registered as presentedAd and shown.
 * If show throws, the presenter is torn down without a dismiss report and the failure is passed to
 * onFailedToShow.
 */
package droom.daro.mediation.sdk.lightpopup;

import android.app.Activity;

import droom.daro.DaroCoreSDK;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import droom.daro.core.listener.DaroLightPopupAdListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.loader.DaroLightPopupAdImpl;
import droom.daro.mediation.sdk.config.MediationAdUnitInfo;
import droom.daro.mediation.sdk.config.DisplayConfig;
import droom.daro.mediation.sdk.config.LightPopupConfig;
import droom.daro.mediation.sdk.config.PopupStyle;

public final class PopupShowAction extends Lambda implements Function0 {
    public final Activity $activity;
    public final DaroLightPopupAdImpl $popupAd;

    public PopupShowAction(DaroLightPopupAdImpl $receiver, Activity activity) {
        super(0);
        this.$popupAd = $receiver;
        this.$activity = activity;
    }

    @Override
    public final Object invoke() {
        Integer num;
        PopupStyle uiOption;
        if (this.$popupAd.presentedAd != null) {
            return Unit.INSTANCE;
        }
        if (this.$popupAd.destroyed || this.$activity.isFinishing() || this.$activity.isDestroyed()) {
            DaroLightPopupAdListener daroLightPopupAdListener = this.$popupAd.getListener();
            if (daroLightPopupAdListener != null) {
                DaroAdInfo daroAdInfo = this.$popupAd.currentAdInfo;
                daroLightPopupAdListener.onFailedToShow(daroAdInfo, new DaroAdDisplayFailError("Popup or Activity is destroyed"));
            }
        } else {
            MediationAdUnitInfo cachedAdUnitInfoC = DaroCoreSDK.mediationConfigLoader.cachedAdUnitInfo(this.$popupAd.getAdUnit().getAdUnitKey());
            DisplayConfig displayConfig = cachedAdUnitInfoC != null ? cachedAdUnitInfoC.displayConfig : null;
            LightPopupConfig lightPopupConfig = displayConfig instanceof LightPopupConfig ? (LightPopupConfig) displayConfig : null;
            // The config value is null whenever the ad unit has no cached info or its display
            // config is not a LightPopupConfig.
            Integer autoCloseSeconds = lightPopupConfig != null ? lightPopupConfig.autoCloseSeconds : null;
            // An auto-close value of 0 disables auto-close; a missing value means 10 seconds
            num = (autoCloseSeconds == null || autoCloseSeconds.intValue() != 0) ? Integer.valueOf(autoCloseSeconds != null ? autoCloseSeconds.intValue() : 10) : null;
            Integer refreshInterval = cachedAdUnitInfoC != null ? cachedAdUnitInfoC.refreshInterval : null;
            // The refresh interval, 5 when missing, becomes timeoutSeconds. PopupPresenter only
            // checks it for zero, to decide whether to launch its coroutine timer.
            int timeout = refreshInterval != null ? refreshInterval.intValue() : 5;
            // A style override on the popup ad wins over the configured style, and ENGAGEMENT is
            // used when neither is set.
            uiOption = this.$popupAd.getUiOptionOverride$sdk_release();
            if (uiOption == null) {
                DisplayConfig displayConfig2 = cachedAdUnitInfoC != null ? cachedAdUnitInfoC.displayConfig : null;
                LightPopupConfig lightPopupConfig2 = displayConfig2 instanceof LightPopupConfig ? (LightPopupConfig) displayConfig2 : null;
                PopupStyle configuredStyle = lightPopupConfig2 != null ? lightPopupConfig2.uiOption : null;
                uiOption = configuredStyle == null ? PopupStyle.ENGAGEMENT : configuredStyle;
            }
            PopupPresenter presenter = new PopupPresenter(this.$popupAd, this.$activity, num, timeout, uiOption);
            // Set before show, because the presenter's show listener and lifecycle callbacks
            // ignore a presenter that is not presentedAd.
            this.$popupAd.presentedAd = presenter;
            try {
                presenter.show();
            } catch (Exception e) {
                // dismiss(false) releases ownership, removes the callbacks and closes the dialog
                // without calling onDismiss, so onFailedToShow is the only report.
                presenter.dismiss(false);
                DaroLightPopupAdListener listener = this.$popupAd.getListener();
                if (listener != null) {
                    DaroAdInfo daroAdInfo2 = this.$popupAd.currentAdInfo;
                    String strD = e.getMessage();
                    if (strD == null) {
                        // A null exception message is reported as an empty string.
                        strD = "";
                    }
                    listener.onFailedToShow(daroAdInfo2, new DaroAdDisplayFailError(strD));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
