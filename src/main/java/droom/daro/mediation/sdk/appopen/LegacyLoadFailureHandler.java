/*
 * Function object bound to a manager that forwards older-style DaroAdLoadError load failures to
 * the manager's onLegacyLoadFailure; LoaderListenerAdapter calls it from its DaroAdLoadError
 * overload.
 */
package droom.daro.mediation.sdk.appopen;

import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.core.model.DaroAdLoadError;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class LegacyLoadFailureHandler extends FunctionReferenceImpl implements Function1 {
    public LegacyLoadFailureHandler(Object obj) {
        // Arity 1 with the manager as receiver; invoke casts receiver back to
        // DaroAppOpenAdManager.
        super(1, obj, DaroAppOpenAdManager.class, "onLegacyLoadFailure", "onLegacyLoadFailure(Ldroom/daro/core/model/DaroAdLoadError;)V", 0);
    }

    @Override
    public final Object invoke(Object daroAdLoadError) {
        DaroAdLoadError p0 = (DaroAdLoadError) daroAdLoadError;
        Intrinsics.checkNotNullParameter(p0, "p0");
        DaroAppOpenAdManager._access$onLegacyLoadFailure((DaroAppOpenAdManager) this.receiver, p0);
        return Unit.INSTANCE;
    }
}
