/*
 * A one-argument function that ignores its argument. It destroys the captured
 * LightPopupNativeAdLoader and then that loader's nativeAdLoader, in that order.
 */
package droom.daro.mediation.sdk.lightpopup;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class PopupReleaseAction extends Lambda implements Function1 {
    public final LightPopupNativeAdLoader $popup;

    public PopupReleaseAction(LightPopupNativeAdLoader popup) {
        super(1);
        this.$popup = popup;
    }

    @Override
    public final Object invoke(Object obj) {
        LightPopupNativeAdLoader adLoader = this.$popup;
        adLoader.destroy();
        adLoader.nativeAdLoader.destroy();
        return Unit.INSTANCE;
    }
}
