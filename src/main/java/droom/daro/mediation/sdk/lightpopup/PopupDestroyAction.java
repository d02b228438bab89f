/*
 * Tears down a DaroLightPopupAdImpl at most once. Later calls return at the destroyed flag. The
 * first call dismisses any showing presenter, with listener notification, and then destroys the
 * current view ad.
 */
package droom.daro.mediation.sdk.lightpopup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import droom.daro.loader.DaroLightPopupAdImpl;

public final class PopupDestroyAction extends Lambda implements Function0 {
    public final DaroLightPopupAdImpl $popupAd;

    public PopupDestroyAction(DaroLightPopupAdImpl $receiver) {
        super(0);
        this.$popupAd = $receiver;
    }

    @Override
    public final Object invoke() {
        if (this.$popupAd.destroyed) {
            return Unit.INSTANCE;
        }
        // The flag is set before any teardown step, so a second call returns at once even while
        // this one is still running.
        this.$popupAd.destroyed = true;
        PopupPresenter presentedAd = this.$popupAd.presentedAd;
        if (presentedAd != null) {
            presentedAd.dismiss(true);
        }
        this.$popupAd.currentViewAd.destroy();
        return Unit.INSTANCE;
    }
}
