/*
 * A one-argument callback that tears down a LightPopupNativeAdLoader and the inner native loader
 * it owns; the Throwable argument is read but never used.
 */
package droom.daro.mediation.sdk.loading;

import droom.daro.adapter2.Jm.L;
import droom.daro.a.bn.v;

import kotlin.jvm.functions.Function1;

public final class DestroyLoaderAction extends v implements Function1 {
    public final LightPopupNativeAdLoader owner;

    public DestroyLoaderAction(LightPopupNativeAdLoader lightPopupNativeAdLoader) {
        super(1);
        this.owner = lightPopupNativeAdLoader;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        LightPopupNativeAdLoader lightPopupNativeAdLoader = this.owner;
        // The owner is destroyed first, then its nativeLoader, which the owner created as a
        // separate object in its constructor.
        lightPopupNativeAdLoader.destroy();
        lightPopupNativeAdLoader.nativeLoader.destroy();
        return L.INSTANCE;
    }
}
