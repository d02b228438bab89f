/*
 * Loads a light-popup ad by delegating to an inner DaroNativeAdLoader built for the same ad unit
 * key and requested format. Each load-step override (routing, preparing, loading once, resetting,
 * reporting the routed mediation) forwards to that inner loader. Its results come back through a
 * NativeLoaderAdListener that points at this loader. awaitAd lets a coroutine start a load and
 * suspend until an AwaitAdListener resumes it with the ad view and its info.
 */
package droom.daro.mediation.sdk.lightpopup;

import android.content.Context;

import droom.daro.core.adunit.DaroLightPopupAdUnit;
import droom.daro.core.adunit.DaroNativeAdUnit;
import droom.daro.core.model.DaroMediationType;
import droom.daro.core.model.DaroNativeAdBinder;
import droom.daro.loader.DaroAdLoader;
import droom.daro.loader.DaroNativeAdLoader;
import droom.daro.loader.AwaitAdListener;
import droom.daro.loader.NativeLoaderAdListener;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class LightPopupNativeAdLoader extends DaroAdLoader {
    public final Context context;
    public final DaroNativeAdBinder nativeAdBinder;
    public final DaroNativeAdLoader nativeAdLoader;
    /**
     * Set once to true, so getCanLoadAd never blocks a load.
     */
    public final boolean canLoad;

    public LightPopupNativeAdLoader(Context context, DaroLightPopupAdUnit adUnit, DaroNativeAdBinder binder, boolean loaderFlag) {
        // Logging stays on (the superclass's default for its fourth parameter).
        super(context, adUnit, loaderFlag, true);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        Intrinsics.checkNotNullParameter(binder, "binder");
        this.context = context;
        this.nativeAdBinder = binder;
        // The popup loads through a native loader bound to the same ad unit key.
        DaroNativeAdLoader loader = new DaroNativeAdLoader(context, new DaroNativeAdUnit(adUnit.getAdUnitKey()), false,
                binder.getAdChoicePlacement());
        // Copies the popup unit's format so the inner loader requests the popup format instead of
        // a plain native one.
        loader.setRequestedFormat$sdk_release(adUnit.getFormat());
        // Routes the inner loader's results back to this loader.
        loader.setListener(new NativeLoaderAdListener(this));
        this.nativeAdLoader = loader;
        this.canLoad = true;
    }

    // Suspends until the listener reports the load result.
    public final Object awaitAd(Continuation<? super kotlin.Pair<droom.daro.core.model.DaroViewAd, droom.daro.core.model.DaroAdInfo>> continuation) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        // This replaces any listener set earlier; it must happen before load() so that the result
        // resumes this continuation.
        this.setListener(new AwaitAdListener(cancellable));
        // If the awaiting coroutine is cancelled, a PopupReleaseAction for this loader runs.
        cancellable.invokeOnCancellation(new PopupReleaseAction(this));
        this.load();
        // Returns the ad pair at once if the listener resumed during load(); otherwise it returns
        // the suspension marker, and the coroutine waits.
        Object result = cancellable.getResult();
        if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        return result;
    }

    @Override
    public boolean getCanLoadAd() {
        return this.canLoad;
    }

    @Override
    public int getRetryThreshold() {
        // A threshold of 0 means this loader asks for no retries.
        return 0;
    }

    @Override
    public DaroMediationType getRoutedMediation$sdk_release() {
        return this.nativeAdLoader.getRoutedMediation$sdk_release();
    }

    @Override
    public Object loadAdOnceInternal(Continuation continuation) {
        this.nativeAdLoader.loadPrepared$sdk_release();
        return Unit.INSTANCE;
    }

    @Override
    public Object prepareAttempt$sdk_release(Continuation continuation) {
        // If the inner prepare suspends, the marker is passed up so the caller suspends too.
        // Otherwise the inner result value is dropped and Unit is returned.
        Object result = this.nativeAdLoader.prepareAttempt$sdk_release(continuation);
        if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }

        return Unit.INSTANCE;
    }

    @Override
    public void resetRequest$sdk_release() {
        this.nativeAdLoader.resetRequest$sdk_release();
    }

    @Override
    public void routeMediation$sdk_release() {
        this.nativeAdLoader.routeMediation$sdk_release();
    }
}
