/*
 * One-argument function object mapping a SkippedResult to its reason field; a null argument passes
 * the cast but fails the Kotlin null check, and any other type fails the cast.
 */
package droom.daro.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import droom.daro.mediation.sdk.adapters.SkippedResult;

import kotlin.jvm.functions.Function1;

public final class MediatorNameGetter extends Lambda implements Function1 {
    public static final MediatorNameGetter INSTANCE = new MediatorNameGetter();

    public MediatorNameGetter() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        SkippedResult skippedResult = (SkippedResult) obj;
        Intrinsics.checkNotNullParameter(skippedResult, "it");
        return skippedResult.reason;
    }
}
