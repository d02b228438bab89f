/*
 * Handles the DaroError kind of load failure, while AdLoadErrorHandler handles the DaroAdLoadError
 * kind. The two reach different onAdLoadFail overloads on the listener, chosen by the argument's
 * static type.
 */
package droom.daro.mediation.sdk.appopen3;

import droom.daro.adapter.Zl.L;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;
import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.core.listener.DaroAdLoadListener;
import droom.daro.core.model.DaroError;

import kotlin.jvm.functions.Function1;

/**
 * Forwards a {@link DaroError} from ad loading to the manager's load listener, if one is set.
 */
public final class DaroErrorHandler extends v implements Function1 {

    public final DaroAppOpenAdManager manager;

    public DaroErrorHandler(DaroAppOpenAdManager manager) {
        super(1);
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object p1) {
        DaroError error = (DaroError) p1;
        t.j(error, "error");
        // Read fresh on each call; if no listener is set, the error is reported nowhere.
        DaroAdLoadListener listener = this.manager.loaderListener;
        if (listener != null) {
            listener.onAdLoadFail(error);
        }

        return L.INSTANCE;
    }
}
