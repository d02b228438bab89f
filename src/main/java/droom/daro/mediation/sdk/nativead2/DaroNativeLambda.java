/*
 * Keeps the arguments of one renderAdText call, so the composable can be invoked again with the
 * same content, selection callback and modifier.
 */
package droom.daro.mediation.sdk.nativead2;

import androidx.compose.runtime.Composer;

import droom.daro.adapter.J0.N0;
import droom.daro.compose.DaroNativeKt;

import kotlin.jvm.functions.Function1;

// Recompose lambda: calls the composable again with the updated changed flags.
public final class DaroNativeLambda extends droom.daro.a.rm.v implements droom.daro.a.qm.o {
   public final droom.daro.a.qm.o $content;
   public final Function1 $onSelected;
   public final droom.daro.a.qm.p $modifier;
   public final int $$changed;

    public DaroNativeLambda(droom.daro.a.qm.o $content, Function1 $onSelected, droom.daro.a.qm.p $modifier, int $changed) {
        super(2);
        this.$content = $content;
        this.$onSelected = $onSelected;
        this.$modifier = $modifier;
        this.$$changed = $changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Number)p2).intValue();
        // The second argument is read as a Number and discarded. The stored changed value is ORed
        // with 1 and passed through N0.a before the call, and the lambda always returns
        // Zl.L.INSTANCE.
        DaroNativeKt.renderAdText($content, $onSelected, $modifier, (Composer)p1, N0.a($$changed | 0x1));
        return droom.daro.adapter.Zl.L.INSTANCE;
    }
}
