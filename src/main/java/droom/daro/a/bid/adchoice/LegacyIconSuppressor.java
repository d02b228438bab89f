/*
 * Wraps suppressLegacyIcon of DaroFullscreenAdChoice as a Kotlin Function1 that takes a
 * FrameLayout and returns L.INSTANCE.
 */
package droom.daro.a.bid.adchoice;

import android.widget.FrameLayout;

import droom.daro.adapter.Zl.L;
import droom.daro.a.rm.q;
import droom.daro.a.rm.t;
import droom.daro.ad.adchoice.DaroFullscreenAdChoice;

import kotlin.jvm.functions.Function1;

public final class LegacyIconSuppressor extends q implements Function1 {
    public LegacyIconSuppressor(DaroFullscreenAdChoice daroFullscreenAdChoice) {
        super(1, daroFullscreenAdChoice, DaroFullscreenAdChoice.class, "suppressLegacyIcon", "suppressLegacyIcon(Landroid/widget/FrameLayout;)V", 0);
    }

    @Override
    public final Object invoke(Object o) {
        // A non-FrameLayout argument throws ClassCastException. A FrameLayout goes through t.j and
        // is then handed to suppressLegacyIcon via the static _access$ bridge, with the receiver
        // as first argument.
        FrameLayout frameLayout = (FrameLayout) o;
        t.j(frameLayout, "p0");
        DaroFullscreenAdChoice._access$suppressLegacyIcon((DaroFullscreenAdChoice) this.receiver, frameLayout);
        return L.INSTANCE;
    }
}
