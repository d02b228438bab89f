/*
 * Casts the two untyped arguments to an ad and its info and hands both, unchanged, to the
 * manager's loaderListener. The listener is read when the call arrives, not when the load started,
 * so a listener set or cleared in between is the one that counts. With none set, the success is
 * dropped.
 */
package droom.daro.mediation.sdk.appopen3;

import droom.daro.adapter.Zl.L;
import droom.daro.a.qm.o;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;
import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.core.listener.DaroAdLoadListener;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAppOpenAd;

/**
 * Forwards a successful ad load to the manager's load listener, if one is set.
 */
public final class AdLoadSuccessHandler extends v implements o {

    public final DaroAppOpenAdManager manager;

    public AdLoadSuccessHandler(DaroAppOpenAdManager manager) {
        // The 2 matches the two arguments that invoke takes.
        super(2);
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // An argument of the wrong type fails at this cast, before any listener is reached.
        DaroAppOpenAd ad = (DaroAppOpenAd)p1;
        DaroAdInfo adInfo = (DaroAdInfo)p2;
        t.j(ad, "ad");
        t.j(adInfo, "adInfo");
        DaroAdLoadListener listener = this.manager.loaderListener;
        if (listener != null) {
            listener.onAdLoadSuccess(ad, adInfo);
        }

        return L.INSTANCE;
    }
}
