/*
 * Adapts an InitCoordinator to a one-argument function that takes the caller's continuation, so a
 * caller can wait for the coordinator's initialization job. It reads and writes the coordinator's
 * job, appContext and scope fields directly, so it shares that state with the coordinator.
 */
package droom.daro.mediation.sdk.keys;

import android.content.Context;

import droom.daro.adapter.Cm.F0;

import kotlin.jvm.functions.Function1;

public final class AwaitInitReference extends droom.daro.a.rm.q implements Function1 {
    public AwaitInitReference(InitCoordinator coordinator) {
        super(1, coordinator, InitCoordinator.class, "awaitInitApi", "awaitInitApi(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    // Joins the running init job, launching one first when none is active.
    @Override
    public final Object invoke(Object p1) {
        InitCoordinator receiver = (InitCoordinator) this.receiver;
        droom.daro.a.fm.f continuation = (droom.daro.a.fm.f) p1;
        F0 currentJob = receiver.job;
        if (currentJob != null && currentJob.isActive()) {
            Object joinResult = currentJob.join(continuation);
            // A join result identical to gm.c.g() is returned unchanged; any other result is
            // replaced by Zl.L.INSTANCE.
            if (joinResult == droom.daro.a.gm.c.g()) {
                return joinResult;
            }
            return droom.daro.adapter.Zl.L.INSTANCE;
        }
        Context context = receiver.appContext;
        droom.daro.a.rm.t.j(context, "context");
        Context applicationContext = context.getApplicationContext();
        droom.daro.a.rm.t.i(applicationContext, "getApplicationContext(...)");
        // From here on the coordinator keeps the application context, while InitCoroutineBody
        // still gets the context read before the swap.
        receiver.appContext = applicationContext;
        F0 runningJob = receiver.job;
        // Checked again after the swap, so a job that is still active is joined rather than
        // replaced.
        if (runningJob == null || !runningJob.isActive()) {
            receiver.job = droom.daro.adapter.Cm.i.d(receiver.scope, null, null, new InitCoroutineBody(receiver, context, null), 3, null);
        }
        F0 launchedJob = receiver.job;
        if (launchedJob != null) {
            Object joinResult = launchedJob.join(continuation);
            if (joinResult == droom.daro.a.gm.c.g()) {
                return joinResult;
            }
            return droom.daro.adapter.Zl.L.INSTANCE;
        }
        // Reached only when job is still null after the launch step, so nothing is joined.
        return droom.daro.adapter.Zl.L.INSTANCE;
    }
}
