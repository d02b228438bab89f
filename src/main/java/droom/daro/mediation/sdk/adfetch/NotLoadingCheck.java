/*
 * Each call builds a fresh instance through create, stores the argument, then runs invokeSuspend,
 * which answers straight away and never suspends.
 */
package droom.daro.mediation.sdk.adfetch;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Suspend predicate that is true once the given preload state is no longer Loading.
public final class NotLoadingCheck extends SuspendLambda implements Function2 {
    /**
     * The value under test, set only by create.
     */
    public Object state;

    public NotLoadingCheck(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        NotLoadingCheck check = new NotLoadingCheck(continuation);
        check.state = value;
        return (Continuation) check;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The second argument must be a Continuation; the first becomes the state.
        return ((NotLoadingCheck) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the resume value carries a failure.
        ResultKt.throwOnFailure(value);
        // Example: LoadedState or FailedState gives true, LoadingState gives false.
        return Boxing.boxBoolean(!(this.state instanceof LoadingState));
    }
}
