/*
 * A shared three-argument function that destroys the DaroViewAd taken from its second argument.
 * The first argument, a Throwable, and the third, a CoroutineContext, are only checked for null.
 */
package droom.daro.mediation.sdk.lightpopup;

import kotlin.Unit;
import droom.daro.adapter.Zl.s;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import droom.daro.core.model.DaroViewAd;

public final class ViewAdDisposer extends Lambda implements Function3 {
    public static final ViewAdDisposer instance = new ViewAdDisposer();

    public ViewAdDisposer() {
        super(3);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Intrinsics.checkNotNullParameter((Throwable) obj, "<anonymous parameter 0>");
        // The value from this argument must be a DaroViewAd, or the cast below throws.
        s result = (s) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter((CoroutineContext) obj3, "<anonymous parameter 2>");
        ((DaroViewAd) result.h()).destroy();
        return Unit.INSTANCE;
    }
}
