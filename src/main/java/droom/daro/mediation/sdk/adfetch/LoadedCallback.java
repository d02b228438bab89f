/*
 * Receives a loaded ad for one PreloadTask, stamped with elapsed realtime for PreloadSession's
 * expiry check. The ad enters the task's flow for handle holders, becomes session state only while
 * the session still waits on this task, and is reported to the listener.
 */
package droom.daro.mediation.sdk.adfetch;

import android.os.SystemClock;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroPreloadListener;
import droom.daro.core.model.DaroAd;
import droom.daro.core.model.DaroAdInfo;

public final class LoadedCallback extends FunctionReferenceImpl implements Function2 {
    public LoadedCallback(PreloadTask receiver) {
        super(2, receiver, PreloadTask.class, "onLoaded", "onLoaded(Ldroom/daro/core/model/DaroAd;Ldroom/daro/core/model/DaroAdInfo;)V", 0);
    }

    public final void invoke(DaroAd p1, DaroAdInfo p2) {
        Intrinsics.checkNotNullParameter(p1, "p0");
        Intrinsics.checkNotNullParameter(p2, "p1");
        PreloadTask receiver = (PreloadTask) this.receiver;
        Intrinsics.checkNotNullParameter(p1, "ad");
        Intrinsics.checkNotNullParameter(p2, "adInfo");
        if (receiver.disposed) {
            // A disposed task can no longer hand the ad out, so it is destroyed here.
            p1.destroy();
        } else {
            long currentTime = SystemClock.elapsedRealtime();
            LoadedState loaded = new LoadedState(p1, p2, currentTime);
            receiver.state.setValue(loaded);
            PreloadSession session = receiver.session;
            // Example: a handle taken while Loading leaves activeTask null, so the session stays
            // Taken and only the flow carries the ad.
            if (session.activeTask == receiver && Intrinsics.areEqual(session.state, LoadingState.INSTANCE)) {
                // Assigned directly rather than through setState, which keeps the lifecycle
                // observer registered while the ad waits.
                receiver.session.state = loaded;
            }

            DaroPreloadListener listener = receiver.session.preloadListener;
            if (listener != null) {
                listener.onPreloadSuccess(p2);
            }
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        this.invoke((DaroAd) p1, (DaroAdInfo) p2);
        return Unit.INSTANCE;
    }
}
