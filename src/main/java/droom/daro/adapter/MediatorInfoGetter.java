/*
 * One-argument function object mapping a FailedResult to its message field; a null argument passes
 * the cast but fails the Kotlin null check, and any other type fails the cast.
 */
package droom.daro.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import droom.daro.mediation.sdk.adapters.FailedResult;

import kotlin.jvm.functions.Function1;

public final class MediatorInfoGetter extends Lambda implements Function1 {
    public static final MediatorInfoGetter INSTANCE = new MediatorInfoGetter();

    public MediatorInfoGetter() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        FailedResult failedResult = (FailedResult) obj;
        Intrinsics.checkNotNullParameter(failedResult, "it");
        return failedResult.message;
    }
}
