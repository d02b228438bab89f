/*
 * Function object bound to a manager that forwards a loaded ad and its info to the manager's
 * onLoadSuccess. Both arguments are cast and null-checked before the call.
 */
package droom.daro.mediation.sdk.appopen;

import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAppOpenAd;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class LoadSuccessHandler extends FunctionReferenceImpl implements Function2 {
    public LoadSuccessHandler(Object obj) {
        // Arity 2 with the manager as receiver.
        super(2, obj, DaroAppOpenAdManager.class, "onLoadSuccess", "onLoadSuccess(Ldroom/daro/core/model/DaroAppOpenAd;Ldroom/daro/core/model/DaroAdInfo;)V", 0);
    }

    @Override
    public final Object invoke(Object daroAppOpenAd, Object daroAdInfo) {
        DaroAppOpenAd p0 = (DaroAppOpenAd) daroAppOpenAd;
        DaroAdInfo p1 = (DaroAdInfo) daroAdInfo;
        Intrinsics.checkNotNullParameter(p0, "p0");
        Intrinsics.checkNotNullParameter(p1, "p1");
        DaroAppOpenAdManager._access$onLoadSuccess((DaroAppOpenAdManager) this.receiver, p0, p1);
        return Unit.INSTANCE;
    }
}
