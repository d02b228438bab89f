package droom.daro.mediation.sdk.adfetch;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import droom.daro.mediation.sdk.view.AdViewPreloadTask;

import kotlin.jvm.functions.Function1;

/**
 * What takeAd hands out: a collector for the ad's result and a way to release it.
 */
public final class PreloadHandle {
    public final SuspendLambda collector;
    public final DisposeFunction onDispose;

    public PreloadHandle(AdMapContinuation collector, DisposeFunction onDispose) {
        this.collector = collector;
        this.onDispose = onDispose;
    }

    public PreloadHandle(MutableStateFlow result, DisposeFunction onDispose) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(onDispose, "onDispose");
        AdFetchContinuation fetch = new AdFetchContinuation(result, null);
        this.collector = fetch;
        this.onDispose = onDispose;
    }

    /**
     * The collector must implement Function1, otherwise this cast throws ClassCastException.
     */
    public Object collect(AdViewPreloadTask task) {
        return ((Function1) this.collector).invoke(task);
    }

    /**
     * When built by PreloadTask this runs the task's dispose, which stops the loader and destroys
     * any loaded ad. Repeated calls do nothing.
     */
    public void dispose() {
        this.onDispose.invoke();
    }
}
