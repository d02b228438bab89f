/*
 * Two-argument function that calls DaroNativeKt.DaroNative again with the ad unit, modifier,
 * listener, content slot and default bits it captured, using a composer cast from its first
 * argument. The second argument is cast to Number and then ignored, so only the stored changedBits
 * shape the change value.
 */
package droom.daro.mediation.sdk.nativead2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import droom.daro.adapter.J0.N0;
import droom.daro.compose.DaroNativeKt;
import droom.daro.core.adunit.DaroNativeAdUnit;
import droom.daro.view.DaroAdViewListener;

public final class DaroNativeComposableRenderer extends droom.daro.a.rm.v implements droom.daro.a.qm.o {
    public final DaroNativeAdUnit adUnit;
    public final Modifier modifier;
    public final DaroAdViewListener listener;
    public final droom.daro.a.qm.o content;
    public final int changedBits;
    public final int defaultBits;

    public DaroNativeComposableRenderer(DaroNativeAdUnit adUnit, Modifier modifier, DaroAdViewListener listener, droom.daro.a.qm.o content, int changedBits, int defaultBits) {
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
        // OR-ing with 1 sets the lowest bit: changedBits 0 reaches N0.a as 1, while any bits
        // already set are kept.
        DaroNativeKt.DaroNative(adUnit, modifier, listener, content, composer, N0.a(changedBits | 1), defaultBits);
        return droom.daro.adapter.Zl.L.INSTANCE;
    }
}
