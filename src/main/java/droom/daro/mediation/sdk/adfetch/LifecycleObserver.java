/*
 * Watches activity lifecycle events for one PreloadSession, which registers it in preload and
 * unregisters it on every setState call. Only the destruction of the session's own activity
 * matters: it moves the session to Destroyed, which disposes any active task, and drops the
 * listener so no further preload callbacks reach it. All other callbacks only check their
 * arguments.
 */
package droom.daro.mediation.sdk.adfetch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.mediation.sdk.log.DaroLogger2;

public final class LifecycleObserver implements Application.ActivityLifecycleCallbacks {
    public final PreloadSession session;

    public LifecycleObserver(PreloadSession session) {
        this.session = session;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Compared by identity with the weakly held activity; a cleared reference never matches.
        if (activity == this.session.activityRef.get()) {
            DaroLogger2.log("PreloadSession", this.session.adUnitKey, "activity destroyed, session closed");
            this.session.setState(DestroyedState.INSTANCE);
            // Cleared after setState, so FailedCallback and LoadedCallback find no listener
            // afterwards.
            this.session.preloadListener = null;
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
