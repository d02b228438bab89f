/*
 * Exposes positionInFooter of DaroFullscreenAdChoice as a two-argument callable of type `o`,
 * taking a FrameLayout and a View in that order.
 */
package droom.daro.a.bid.adchoice;

import android.view.View;
import android.widget.FrameLayout;

import droom.daro.adapter.Zl.L;
import droom.daro.a.qm.o;
import droom.daro.a.rm.q;
import droom.daro.a.rm.t;
import droom.daro.ad.adchoice.DaroFullscreenAdChoice;

public final class FooterPositionAction extends q implements o {
    public FooterPositionAction(DaroFullscreenAdChoice daroFullscreenAdChoice) {
        super(2, daroFullscreenAdChoice, DaroFullscreenAdChoice.class, "positionInFooter", "positionInFooter(Landroid/widget/FrameLayout;Landroid/view/View;)V", 0);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Argument order matters: the first must be the FrameLayout and the second the View, or a
        // cast throws ClassCastException.
        FrameLayout frameLayout = (FrameLayout) first;
        View view = (View) second;
        t.j(frameLayout, "p0");
        t.j(view, "p1");
        // positionInFooter is reached through the static _access$positionInFooter bridge, with the
        // receiver passed in explicitly.
        DaroFullscreenAdChoice._access$positionInFooter((DaroFullscreenAdChoice) this.receiver, frameLayout, view);
        return L.INSTANCE;
    }
}
