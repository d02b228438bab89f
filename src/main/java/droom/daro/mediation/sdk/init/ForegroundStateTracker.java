/*
 * Turns lifecycle events into a foreground or background state. The state is held in a mutable
 * StateFlow and exposed through the read-only foregroundStateFlow view. ON_START switches it to
 * FOREGROUND and ON_STOP back to BACKGROUND; every other event leaves the value as it is.
 */
package droom.daro.mediation.sdk.init;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ForegroundStateTracker implements LifecycleEventObserver {
    /**
     * Starts as BACKGROUND, so readers see background until the first ON_START arrives.
     */
    public final MutableStateFlow foregroundState = StateFlowKt.MutableStateFlow(AppLifecycleState.BACKGROUND);
    public final StateFlow foregroundStateFlow = FlowKt.asStateFlow(this.foregroundState);

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");
        switch (event) {
            case ON_START:
                this.foregroundState.setValue(AppLifecycleState.FOREGROUND);
                return;
            case ON_STOP:
                this.foregroundState.setValue(AppLifecycleState.BACKGROUND);
                return;
            default:
                return;
        }
    }
}
