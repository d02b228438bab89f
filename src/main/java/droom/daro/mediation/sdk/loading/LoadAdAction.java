/*
 * Zero-argument action bound to one DaroAdLoader; each invoke calls launchAttempt on it and
 * returns L.INSTANCE, so repeated calls launch repeated attempts.
 */
package droom.daro.mediation.sdk.loading;

import droom.daro.adapter2.Jm.L;
import droom.daro.a.bn.v;
import droom.daro.loader.DaroAdLoader;

public final class LoadAdAction extends v implements droom.daro.a.an.a {
    public final DaroAdLoader loader;

    public LoadAdAction(DaroAdLoader daroAdLoader) {
        super(0);
        this.loader = daroAdLoader;
    }

    @Override
    public final Object invoke() {
        this.loader.launchAttempt();
        return L.INSTANCE;
    }
}
