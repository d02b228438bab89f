package droom.daro.mediation.sdk.init;

import droom.daro.a.bn.t;
import droom.daro.a.pn.B;
import droom.daro.a.pn.P;
import droom.daro.a.pn.S;

public final class ForegroundStateTracker implements androidx.lifecycle.j {
    /**
     * The state is BACKGROUND until the first ON_START arrives.
     */
    public final B foregroundState = S.a(AppLifecycleState.BACKGROUND);
    public final P foregroundStateFlow = droom.daro.a.pn.j.c(this.foregroundState);

    @Override
    public final void onStateChanged(droom.daro.a.D3.f source, androidx.lifecycle.g.a event) {
        t.j(source, "source");
        t.j(event, "event");
        // Only start and stop change the state. Pause and resume leave it unchanged, so a started
        // but unfocused app still counts as foreground.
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
