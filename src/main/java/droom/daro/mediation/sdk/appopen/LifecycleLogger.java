/*
 * Coroutine block that logs the name of each app lifecycle state it receives and does nothing
 * else. create stores the state on a fresh instance and invoke runs it at once without suspending.
 */
package droom.daro.mediation.sdk.appopen;

import droom.daro.mediation.sdk.init.AppLifecycleState;
import droom.daro.mediation.sdk.logging.Logger2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

public final class LifecycleLogger extends SuspendLambda implements Function2 {
    public Object state;

    public LifecycleLogger(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        LifecycleLogger lifecycleLogger = new LifecycleLogger(completion);
        // The state must be set here, before invokeSuspend reads it.
        lifecycleLogger.state = obj;
        return lifecycleLogger;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        AppLifecycleState it = (AppLifecycleState) value;
        return ((LifecycleLogger) create(it, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // A value that is not an AppLifecycleState would fail the cast here.
        Logger2.log("app lifecycle state: " + ((AppLifecycleState) this.state).name());
        return Unit.INSTANCE;
    }
}
