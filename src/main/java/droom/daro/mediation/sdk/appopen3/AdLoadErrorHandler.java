package droom.daro.mediation.sdk.appopen3;

import droom.daro.adapter.Zl.L;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;
import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.core.listener.DaroAdLoadListener;
import droom.daro.core.model.DaroAdLoadError;

import kotlin.jvm.functions.Function1;

/**
 * Forwards an ad load failure to the manager's load listener, if one is set.
 *
 * @param error The DaroAdLoadError describing the failure
 */
public final class AdLoadErrorHandler extends v implements Function1 {

    public final DaroAppOpenAdManager manager;

    public AdLoadErrorHandler(DaroAppOpenAdManager manager) {
        super(1);
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object p1) {
        DaroAdLoadError error = (DaroAdLoadError)p1;
        // The error is checked even when no listener is registered.
        t.j(error, "error");
        // The listener is read at failure time, so one set after loading started still gets
        // notified.
        DaroAdLoadListener listener = this.manager.loaderListener;
        if (listener != null) {
            listener.onAdLoadFail(error);
        }

        return L.INSTANCE;
    }
}
