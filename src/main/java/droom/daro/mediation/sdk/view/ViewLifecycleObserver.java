/*
 * Ties a DaroAdView to one activity through the application's activity callbacks. register
 * subscribes and resumes the view at once if the activity already has focus; otherwise it marks
 * the observer as awaiting focus. Callbacks for other activities are ignored. For this activity,
 * pause and resume reach the view only when auto-detect is on. Destruction either destroys the
 * view or only unregisters its activity callbacks.
 */
package droom.daro.mediation.sdk.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.view.DaroAdView;

public final class ViewLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    public final DaroAdView view;
    public final Activity activity;
    /**
     * True while register has run without window focus and this activity has not resumed since;
     * unregister also clears it.
     */
    public boolean awaitingFocus;

    public ViewLifecycleObserver(DaroAdView daroAdView, Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.view = daroAdView;
        this.activity = activity;
    }

    public final void register() {
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        // With focus already present no resume callback may follow, so the view is resumed here
        // directly.
        if (activity.hasWindowFocus()) {
            if (view.getAutoDetectLifecycle()) {
                view.resume();
            }
        } else {
            this.awaitingFocus = true;
        }
    }

    public final void unregister() {
        this.awaitingFocus = false;
        // Clearing the flag first means a later register starts from a clean state.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Callbacks arrive for every activity in the application, so the identity check keeps
        // other activities from tearing down this view.
        if (activity != this.activity) {
            return;
        }

        if (view.getAutoDetectLifecycle()) {
            view.destroy();
        } else {
            // With auto-detect off, the view is not destroyed; it is only asked to unregister its
            // activity callbacks.
            view.unregisterActivityCallbackLifecycle();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        if (activity != this.activity) {
            return;
        }

        if (view.getAutoDetectLifecycle()) {
            view.pause();
            // pausedForResume is set only when auto-detect paused the view, and onActivityResumed
            // does not clear it.
            view.pausedForResume = true;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        if (activity != this.activity) {
            return;
        }
        this.awaitingFocus = false;

        if (view.getAutoDetectLifecycle()) {
            view.resume();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }
}
