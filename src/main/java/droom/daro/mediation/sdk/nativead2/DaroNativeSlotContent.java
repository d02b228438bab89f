/*
 * Composable body that reads the current content function out of state through
 * DaroNativeKt._access$DaroNative$lambda$9 and invokes it with a change value of 0. The lookup
 * happens on every run, so whatever content state holds at that moment is shown.
 */
package droom.daro.mediation.sdk.nativead2;

import androidx.compose.runtime.Composer;

import droom.daro.adapter.J0.C1;
import droom.daro.compose.DaroNativeKt;

public final class DaroNativeSlotContent extends droom.daro.a.rm.v implements droom.daro.a.qm.o {
    public final C1 state;

    public DaroNativeSlotContent(C1 state) {
        super(2);
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When changed & 3 equals 2 (for example changed 2 or 6) and composer.a() is true, state
        // is not read on that pass.
        if ((changed & 3) == 2 && composer.a()) {
            composer.k();
        } else {
            if (androidx.compose.runtime.b.M()) {
                androidx.compose.runtime.b.U(1284969747, changed, -1, "droom.daro.compose.DaroNative.<anonymous>.<anonymous> (DaroNative.kt:106)");
            }
            droom.daro.a.qm.o currentContent = DaroNativeKt._access$DaroNative$lambda$9(state);
            currentContent.invoke(composer, 0);
            if (androidx.compose.runtime.b.M()) {
                androidx.compose.runtime.b.T();
            }
        }
        return droom.daro.adapter.Zl.L.INSTANCE;
    }
}
