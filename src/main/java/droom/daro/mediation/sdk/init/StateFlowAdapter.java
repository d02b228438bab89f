/*
 * Exposes the wrapped stateFlow through collect. The downstream collector is wrapped in a
 * CollectorAdapter and the flow is collected into it. If that call returns the c.g() object, it is
 * passed back as is; otherwise collect returns L.INSTANCE.
 */
package droom.daro.mediation.sdk.init;

import droom.daro.a.Jm.L;
import droom.daro.a.Pm.f;
import droom.daro.a.Qm.c;
import droom.daro.a.pn.B;
import droom.daro.a.pn.h;
import droom.daro.a.pn.i;

public final class StateFlowAdapter implements h {

    public final B stateFlow;

    public StateFlowAdapter(B mutableStateFlow) {
        this.stateFlow = mutableStateFlow;
    }

    @Override
    public final Object collect(i flowCollector, f continuation) {
        Object collect = this.stateFlow.collect(new CollectorAdapter(flowCollector), continuation);
        if (collect == c.g()) {
            return collect;
        }
        return L.INSTANCE;
    }
}
