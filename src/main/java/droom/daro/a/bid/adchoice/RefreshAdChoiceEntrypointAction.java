/*
 * Wraps the refresh method of DaroAdChoiceEntrypoint as a zero-argument callable of type `a`.
 */
package droom.daro.a.bid.adchoice;

import droom.daro.adapter.Zl.L;
import droom.daro.a.qm.a;
import droom.daro.a.rm.q;
import droom.daro.ad.adchoice.DaroAdChoiceEntrypoint;

public final class RefreshAdChoiceEntrypointAction extends q implements a {
    public RefreshAdChoiceEntrypointAction(DaroAdChoiceEntrypoint daroAdChoiceEntrypoint) {
        // The display name is refresh, but the signature names refresh$daro_bid_release, which is
        // the method invoke actually calls.
        super(0, daroAdChoiceEntrypoint, DaroAdChoiceEntrypoint.class, "refresh", "refresh$daro_bid_release()V", 0);
    }

    @Override
    public final Object invoke() {
        ((DaroAdChoiceEntrypoint) this.receiver).refresh$daro_bid_release();
        return L.INSTANCE;
    }
}
