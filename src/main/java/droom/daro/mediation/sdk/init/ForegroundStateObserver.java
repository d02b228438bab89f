/*
 * Turns process lifecycle events into a StateFlow of AppState, starting as BACKGROUND until the
 * first ON_START and switching back on each ON_STOP.
 */
package droom.daro.mediation.sdk.init;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ForegroundStateObserver implements LifecycleEventObserver {
    public final MutableStateFlow<AppState> state = StateFlowKt.MutableStateFlow(AppState.BACKGROUND);

    /**
     * Read-only view of state, so collectors cannot set the value through it.
     */
    public final StateFlow<AppState> stateFlow = FlowKt.asStateFlow(state);

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                state.setValue(AppState.FOREGROUND);
                return;
            case ON_STOP:
                state.setValue(AppState.BACKGROUND);
                return;
            // Other events such as ON_RESUME or ON_PAUSE leave the state unchanged.
            default:
                return;
        }
    }
}
