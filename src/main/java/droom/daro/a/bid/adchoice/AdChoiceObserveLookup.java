/*
 * Adapts DaroAdChoiceConfig.observe into a one-argument Kotlin Function1, so it can be passed
 * around as a value.
 */
package droom.daro.a.bid.adchoice;

import droom.daro.a.qm.a;
import droom.daro.a.rm.q;
import droom.daro.a.rm.t;
import droom.daro.ad.adchoice.DaroAdChoiceConfig;

import kotlin.jvm.functions.Function1;

public final class AdChoiceObserveLookup extends q implements Function1 {
    public AdChoiceObserveLookup(DaroAdChoiceConfig daroAdChoiceConfig) {
        // Passes arity 1, the config as receiver, and the name and JVM signature of observe, which
        // takes a Function0 and returns a Function0.
        super(1, daroAdChoiceConfig, DaroAdChoiceConfig.class, "observe", "observe(Lkotlin/jvm/functions/Function0;)Lkotlin/jvm/functions/Function0;", 0);
    }

    @Override
    public final Object invoke(Object o) {
        // An argument that is not an `a` fails this cast with ClassCastException.
        a function0 = (a) o;
        t.j(function0, "p0");
        return ((DaroAdChoiceConfig) this.receiver).observe(function0);
    }
}
