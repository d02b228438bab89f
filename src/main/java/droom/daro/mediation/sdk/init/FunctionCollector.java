/*
 * Runs the wrapped one-argument function, passing only the continuation, once for each emitted
 * value. The value itself only has to pass a Boolean cast.
 */
package droom.daro.mediation.sdk.init;

import droom.daro.a.Jm.L;
import droom.daro.a.Pm.f;
import droom.daro.a.Qm.c;
import droom.daro.a.Rm.m;
import droom.daro.a.pn.i;

import kotlin.jvm.functions.Function1;

public final class FunctionCollector implements i {
    public final m function;

    public FunctionCollector(Function1 function1) {
        this.function = (m) function1;
    }

    @Override
    public final Object emit(Object obj, f continuation) {
        ((Boolean) obj).booleanValue();
        Object invoke = ((Function1) this.function).invoke(continuation);
        // If invoke returns the same object as c.g(), that object is passed back as is; any other
        // result becomes L.INSTANCE.
        if (invoke == c.g()) {
            return invoke;
        }
        return L.INSTANCE;
    }
}
