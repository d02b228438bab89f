/*
 * Idempotent teardown for a light popup: the first invoke marks it destroyed, dismisses any live
 * presentation, then destroys the ad; later invokes do nothing.
 */
package droom.daro.mediation.sdk.loading;

import droom.daro.adapter2.Jm.L;
import droom.daro.a.bn.v;
import droom.daro.loader.DaroLightPopupAdImpl;

public final class PopupDestroyAction extends v implements droom.daro.a.an.a {
    public final DaroLightPopupAdImpl popup;

    public PopupDestroyAction(DaroLightPopupAdImpl daroLightPopupAdImpl) {
        super(0);
        this.popup = daroLightPopupAdImpl;
    }

    @Override
    public final Object invoke() {
        if (!this.popup.destroyed) {
            this.popup.destroyed = true;
            LightPopupPresenter presentation = this.popup.presentation;
            if (presentation != null) {
                // Dismissing first pauses the ad and closes its dialog before the ad itself is
                // destroyed.
                presentation.dismiss(true);
            }
            this.popup.ad.destroy();
        }
        return L.INSTANCE;
    }
}
