/*
 * Holds the arguments of one DaroNativeKt.DaroNative call that takes a content function, and
 * replays that call when invoked with a composer. The incoming change value is read as a Number
 * but not used; defaultBits passes through unchanged.
 */
package droom.daro.mediation.sdk.nativead2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import droom.daro.adapter.J0.N0;
import droom.daro.compose.DaroNativeKt;
import droom.daro.core.adunit.DaroNativeAdUnit;
import droom.daro.view.DaroAdViewListener;

public final class DaroNativeRenderer extends droom.daro.a.rm.v implements droom.daro.a.qm.o {
    public final DaroNativeAdUnit adUnit;
    public final Modifier modifier;
    public final DaroAdViewListener listener;
    public final droom.daro.a.qm.o content;
    public final int changedBits;
    public final int defaultBits;

    public DaroNativeRenderer(DaroNativeAdUnit adUnit, Modifier modifier, DaroAdViewListener listener, droom.daro.a.qm.o content, int changedBits, int defaultBits) {
        super(2);
        this.adUnit = adUnit;
        this.modifier = modifier;
        this.listener = listener;
        this.content = content;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Only bit 0 is added before N0.a, so a changedBits of 6 becomes 7 and 7 stays 7.
        DaroNativeKt.DaroNative(adUnit, modifier, listener, content, composer, N0.a(changedBits | 1), defaultBits);
        return droom.daro.adapter.Zl.L.INSTANCE;
    }
}
