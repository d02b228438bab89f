/*
 * Wraps DaroAdChoiceConfig.urlFor as a one-argument Kotlin Function1 that maps a String to the
 * config's URL for it.
 */
package droom.daro.a.bid.adchoice;

import droom.daro.a.rm.q;
import droom.daro.a.rm.t;
import droom.daro.ad.adchoice.DaroAdChoiceConfig;

import kotlin.jvm.functions.Function1;

public final class AdChoiceUrlLookup extends q implements Function1 {
    public AdChoiceUrlLookup(DaroAdChoiceConfig daroAdChoiceConfig) {
        super(1, daroAdChoiceConfig, DaroAdChoiceConfig.class, "urlFor", "urlFor(Ljava/lang/String;)Ljava/lang/String;", 0);
    }

    @Override
    public final Object invoke(Object o) {
        // A non-String argument fails this cast with ClassCastException before t.j and urlFor run.
        String str = (String) o;
        t.j(str, "p0");
        return ((DaroAdChoiceConfig) this.receiver).urlFor(str);
    }
}
