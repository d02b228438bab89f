/*
 * Two-argument function that replays a DaroNativeKt.DaroNativeAdBody call with the content and
 * change bits it captured. The composer comes from the first argument; the second argument is only
 * cast to Number and its value is dropped.
 */
package droom.daro.mediation.sdk.nativead2;

import androidx.compose.runtime.Composer;

import droom.daro.adapter.J0.N0;
import droom.daro.compose.DaroNativeKt;

public final class DaroNativeAdBodyInvoker extends droom.daro.a.rm.v implements droom.daro.a.qm.o {
    public final droom.daro.a.qm.p content;
    public final int changedBits;

    public DaroNativeAdBodyInvoker(droom.daro.a.qm.p content, int changedBits) {
        super(2);
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The value handed to N0.a always has its lowest bit set. For example, a changedBits of 4
        // becomes 5, and 5 stays 5.
        DaroNativeKt.DaroNativeAdBody(content, composer, N0.a(changedBits | 1));
        return droom.daro.adapter.Zl.L.INSTANCE;
    }
}
