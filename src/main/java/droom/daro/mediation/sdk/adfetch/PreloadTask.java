/*
 * One load attempt: its flow carries the result to the handle, the callbacks check disposed, and
 * dispose releases loader and ad.
 */
package droom.daro.mediation.sdk.adfetch;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import droom.daro.core.model.DaroAd;

public final class PreloadTask {
    public final PreloadSession session;
    public final PreloadHandle handle;
    public final MutableStateFlow state;
    public Function0 loader;
    public boolean disposed;

    public PreloadTask(PreloadSession session) {
        this.session = session;
        // Starts at Loading; the callbacks replace it with LoadedState or FailedState.
        this.state = StateFlowKt.MutableStateFlow((PreloadResult) LoadingState.INSTANCE);
        // Placeholder until preload stores the loader's destroy function.
        this.loader = (Function0) NoOpAction.INSTANCE;
        this.handle = new PreloadHandle(this.state, new DisposeFunction(this));
    }

    public final void dispose() {
        // Runs once; later calls do nothing.
        if (!this.disposed) {
            this.disposed = true;
            this.loader.invoke();
            Object value = this.state.getValue();
            LoadedState loaded;
            // Only a loaded ad is destroyed here; otherwise the loader destroy above is all.
            if (value instanceof LoadedState) {
                loaded = (LoadedState) value;
            } else {
                loaded = null;
            }
            if (loaded != null) {
                DaroAd ad = loaded.ad;
                if (ad != null) {
                    ad.destroy();
                }
            }
        }
    }

}
