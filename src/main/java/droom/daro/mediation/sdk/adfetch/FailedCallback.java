/*
 * Receives a loader failure for one PreloadTask: publishes a FailedState on the task's flow, ends
 * the session's load if this task is still active, and reports the error to the session's
 * listener.
 */
package droom.daro.mediation.sdk.adfetch;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroPreloadListener;
import droom.daro.core.model.DaroError;

import kotlin.jvm.functions.Function1;

public final class FailedCallback extends FunctionReferenceImpl implements Function1 {
    public FailedCallback(PreloadTask receiver) {
        super(1, receiver, PreloadTask.class, "onFailed", "onFailed(Ldroom/daro/core/model/DaroError;)V", 0);
    }

    public final void invoke(DaroError p1) {
        Intrinsics.checkNotNullParameter(p1, "p0");
        PreloadTask receiver = (PreloadTask) this.receiver;
        Intrinsics.checkNotNullParameter(p1, "error");
        // A disposed task ignores late failures entirely.
        if (!receiver.disposed) {
            FailedState failed = new FailedState(p1);
            receiver.state.setValue(failed);
            PreloadSession session = receiver.session;
            // A task already taken or replaced leaves the session state alone; its handle still
            // sees the failure through the flow.
            if (session.activeTask == receiver) {
                session.activeTask = null;
                // setState also unregisters the lifecycle observer.
                session.setState(failed);
            }

            DaroPreloadListener listener = receiver.session.preloadListener;
            if (listener != null) {
                listener.onPreloadFail(p1);
            }

        }
    }

    @Override
    public final Object invoke(Object p1) {
        this.invoke((DaroError) p1);
        return Unit.INSTANCE;
    }
}
