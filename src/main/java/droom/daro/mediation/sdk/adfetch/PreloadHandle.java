/*
 * Given to the caller of PreloadSession.takeAd: collector waits on the preload result, dispose
 * tears the preload down.
 */
package droom.daro.mediation.sdk.adfetch;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;


public final class PreloadHandle implements PreloadLoader {
    public final PreloadLoader collector;
    public final DisposeFunction onDispose;

    /**
     * Wraps an existing collector as it is.
     */
    public PreloadHandle(PreloadLoader collector, DisposeFunction onDispose) {
        this.collector = collector;
        this.onDispose = onDispose;
    }

    public PreloadHandle(MutableStateFlow result, DisposeFunction onDispose) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(onDispose, "onDispose");
        // Collecting goes through a continuation built on the task's state flow.
        AdFetchContinuation fetch = new AdFetchContinuation(result);
        this.collector = fetch;
        this.onDispose = onDispose;
    }

    /**
     * Waits for the preload's end result.
     */
    public Object collector(Continuation continuation) {
        return this.collector.collector(continuation);
    }

    public void dispose() {
        // Runs the stored function, which for task handles is PreloadTask.dispose.
        this.onDispose.invoke();
    }
}
