/*
 * Drives a light popup ad unit through the DaroAdLoader lifecycle, passing the native-ad work to
 * an inner DaroNativeAdLoader that uses the same ad unit key. The prepare, load, route and reset
 * steps, and the routed mediation, all go through that inner loader. The inner loader's listener
 * points back to this loader. awaitAd installs a listener bound to a fresh object built from the
 * retry loop, registers DestroyLoaderAction on that object, and only then starts load.
 */
package droom.daro.mediation.sdk.loading;

import android.content.Context;

import droom.daro.adapter2.Jm.L;
import droom.daro.a.bn.t;
import droom.daro.a.mn.q;
import droom.daro.core.adunit.DaroLightPopupAdUnit;
import droom.daro.core.adunit.DaroNativeAdUnit;
import droom.daro.core.model.DaroMediationType;
import droom.daro.core.model.DaroNativeAdBinder;
import droom.daro.loader.DaroAdLoader;
import droom.daro.loader.DaroNativeAdLoader;
import droom.daro.loader.LightPopupNativeAdLoader$awaitAd$2$1;
import droom.daro.loader.LightPopupNativeAdLoader$nativeLoader$1$1;
import droom.daro.loader.PopupRetryLoop;

public final class LightPopupNativeAdLoader extends DaroAdLoader {
    public final Context context;
    public final DaroNativeAdBinder binder;
    public final DaroNativeAdLoader nativeLoader;
    public final boolean canLoadAd;

    public LightPopupNativeAdLoader(Context context, DaroLightPopupAdUnit adUnit, DaroNativeAdBinder binder, boolean loaderOption) {
        super(context, adUnit, loaderOption, false, 8, null);
        t.j(context, "context");
        t.j(adUnit, "adUnit");
        t.j(binder, "binder");
        this.context = context;
        this.binder = binder;
        // The inner loader gets a native ad unit with the popup unit's key and the binder's
        // AdChoices placement, and takes the popup unit's format as its requested format.
        DaroNativeAdLoader daroNativeAdLoader = new DaroNativeAdLoader(context, new DaroNativeAdUnit(adUnit.getAdUnitKey()), false, binder.getAdChoicePlacement());
        daroNativeAdLoader.setRequestedFormat$sdk_release(adUnit.getFormat());
        daroNativeAdLoader.setListener(new LightPopupNativeAdLoader$nativeLoader$1$1(this));
        this.nativeLoader = daroNativeAdLoader;
        // canLoadAd is fixed at true for every instance.
        this.canLoadAd = true;
    }

    public final Object awaitAd(PopupRetryLoop popupRetryLoop) {
        q cancellableContinuation = new q<>(droom.daro.adapter2.Qm.b.d(popupRetryLoop), 1);
        cancellableContinuation.C();
        // The listener is installed before load() runs, so the outcome of this load reaches it.
        setListener(new LightPopupNativeAdLoader$awaitAd$2$1(cancellableContinuation));
        // DestroyLoaderAction is registered with this loader as owner, so it destroys both this
        // loader and nativeLoader when invoked.
        cancellableContinuation.D(new DestroyLoaderAction(this));
        load();
        Object result = cancellableContinuation.v();
        // When the result matches the value from c.g(), the retry loop is passed to h.c before the
        // result is returned.
        if (result == droom.daro.adapter2.Qm.c.g()) {
            droom.daro.adapter2.Rm.h.c(popupRetryLoop);
        }
        return result;
    }

    @Override
    public final boolean getCanLoadAd() {
        return this.canLoadAd;
    }

    @Override
    public final int getRetryThreshold() {
        // A threshold of 0 is returned for every instance.
        return 0;
    }

    @Override
    public final DaroMediationType getRoutedMediation$sdk_release() {
        return this.nativeLoader.getRoutedMediation$sdk_release();
    }

    @Override
    public final Object loadAdOnceInternal(droom.daro.adapter2.Pm.f continuation) {
        // It only triggers the inner loader's prepared load and returns L.INSTANCE at once,
        // without waiting for a result.
        this.nativeLoader.loadPrepared$sdk_release();
        return L.INSTANCE;
    }

    @Override
    public final Object prepareAttempt$sdk_release(droom.daro.adapter2.Pm.f continuation) {
        Object prepareAttempt$sdk_release = this.nativeLoader.prepareAttempt$sdk_release(continuation);
        // If the inner prepare returns the value from c.g(), it is passed back unchanged; any
        // other inner result is replaced by L.INSTANCE.
        if (prepareAttempt$sdk_release == droom.daro.adapter2.Qm.c.g()) {
            return prepareAttempt$sdk_release;
        }
        return L.INSTANCE;
    }

    @Override
    public final void resetRequest$sdk_release() {
        this.nativeLoader.resetRequest$sdk_release();
    }

    @Override
    public final void routeMediation$sdk_release() {
        this.nativeLoader.routeMediation$sdk_release();
    }
}
