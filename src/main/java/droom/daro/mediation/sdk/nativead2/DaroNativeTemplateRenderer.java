/*
 * Replays a call to the DaroNativeKt.DaroNative overload that takes a DaroNativeAdTemplate instead
 * of a content function, using the captured ad unit, modifier, listener, template and bit masks.
 * The composer comes from the first argument; the second argument is cast to Number and discarded.
 */
package droom.daro.mediation.sdk.nativead2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import droom.daro.adapter.J0.N0;
import droom.daro.compose.DaroNativeKt;
import droom.daro.core.adunit.DaroNativeAdUnit;
import droom.daro.core.model.nativetemplate.DaroNativeAdTemplate;
import droom.daro.view.DaroAdViewListener;

public final class DaroNativeTemplateRenderer extends droom.daro.a.rm.v implements droom.daro.a.qm.o {
    public final DaroNativeAdUnit adUnit;
    public final Modifier modifier;
    public final DaroAdViewListener listener;
    public final DaroNativeAdTemplate template;
    public final int changedBits;
    public final int defaultBits;

    public DaroNativeTemplateRenderer(DaroNativeAdUnit adUnit, Modifier modifier, DaroAdViewListener listener, DaroNativeAdTemplate template, int changedBits, int defaultBits) {
        super(2);
        this.adUnit = adUnit;
        this.modifier = modifier;
        this.listener = listener;
        this.template = template;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // changedBits reaches N0.a with bit 0 forced on; a stored 2 is passed as 3, and
        // defaultBits is passed as stored.
        DaroNativeKt.DaroNative(adUnit, modifier, listener, template, composer, N0.a(changedBits | 1), defaultBits);
        return droom.daro.adapter.Zl.L.INSTANCE;
    }
}
