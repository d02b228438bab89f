/*
 * A no-argument action that asks the view to load an ad unless isInvalidAdUnit is set. Both paths
 * return L.INSTANCE, so the caller cannot tell whether a load started.
 */
package droom.daro.mediation.sdk.view;

import droom.daro.a.Jm.L;
import droom.daro.a.an.a;
import droom.daro.a.bn.v;
import droom.daro.view.DaroAdView;

public final class AutoLoadAction extends v implements a {

    public final DaroAdView view;

    public AutoLoadAction(DaroAdView daroAdView) {
        super(0);
        this.view = daroAdView;
    }

    @Override
    public final Object invoke() {
        if (!this.view.isInvalidAdUnit) {
            this.view.loadAd();
            return L.INSTANCE;
        }
        return L.INSTANCE;
    }
}
