/*
 * Function object bound to a manager that forwards DaroError load failures to the manager's
 * onLoadFailure; LoaderListenerAdapter calls it from its DaroError overload.
 */
package droom.daro.mediation.sdk.appopen;

import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.core.model.DaroError;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class LoadFailureHandler extends FunctionReferenceImpl implements Function1 {
    public LoadFailureHandler(Object obj) {
        super(1, obj, DaroAppOpenAdManager.class, "onLoadFailure", "onLoadFailure(Ldroom/daro/core/model/DaroError;)V", 0);
    }

    @Override
    public final Object invoke(Object daroError) {
        DaroError p0 = (DaroError) daroError;
        Intrinsics.checkNotNullParameter(p0, "p0");
        // The receiver is the manager passed to the constructor.
        DaroAppOpenAdManager._access$onLoadFailure((DaroAppOpenAdManager) this.receiver, p0);
        return Unit.INSTANCE;
    }
}
