/*
 * Runs one ad unit's preload for one activity as a state machine over PreloadResult values.
 * preload builds a PreloadTask and an AdLoader through createLoader, whose callbacks move the
 * task, and the session while the task is still active, to Loaded or Failed. takeAd hands the
 * task's handle to the caller and marks the session Taken. setState disposes the active task on
 * Destroyed, never leaves Destroyed, and unregisters the lifecycle observer that preload
 * registers.
 */
package droom.daro.mediation.sdk.adfetch;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroPreloadListener;
import droom.daro.mediation.sdk.log.DaroLogger2;

import java.lang.ref.WeakReference;

public final class PreloadSession {

    public final String adUnitKey;
    /**
     * Held weakly; preload treats a cleared or destroyed activity as Destroyed.
     */
    public final WeakReference activityRef;
    public final Application application;
    /**
     * Called with the activity and the loaded and failed callbacks; must return the AdLoader to
     * start.
     */
    public final Function3 createLoader;

    public LifecycleObserver lifecycleCallbacks;
    public DaroPreloadListener preloadListener;

    public PreloadResult state;
    /**
     * The task the session waits on; null before any load and after a take, failure, expiry or
     * destroy.
     */
    public PreloadTask activeTask;

    public PreloadSession(Activity activity, String adUnitKey, Function3 createLoader) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(adUnitKey, "adUnitKey");
        Intrinsics.checkNotNullParameter(createLoader, "createLoader");
        this.adUnitKey = adUnitKey;
        this.createLoader = createLoader;
        this.activityRef = new WeakReference<>(activity);
        Application application = activity.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
        this.application = application;
        this.state = IdleState.INSTANCE;
    }

    public final void preload() {
        PreloadResult current = this.state;
        if (Intrinsics.areEqual(current, LoadingState.INSTANCE)) {
            DaroLogger2.log("PreloadSession", this.adUnitKey, "preload ignored (state=Loading)");
            return;
        } else if (current instanceof LoadedState) {
            // A preloaded ad stays usable for ten minutes.
            if (SystemClock.elapsedRealtime() - ((LoadedState) current).loadedAt <= 600000L) {
                DaroLogger2.log("PreloadSession", this.adUnitKey, "preload ignored (state=Loaded)");
                return;
            }
            DaroLogger2.log("PreloadSession", this.adUnitKey, "preloaded ad expired, reloading");
            PreloadTask task = this.activeTask;
            if (task != null) {
                task.dispose();
            }

            this.activeTask = null;
            this.setState(ReloadingState.INSTANCE);
        } else if (Intrinsics.areEqual(current, DestroyedState.INSTANCE)) {
            DaroLogger2.log("PreloadSession", this.adUnitKey, "preload ignored (destroyed)");
            return;
        } else if (!Intrinsics.areEqual(current, IdleState.INSTANCE) && !Intrinsics.areEqual(current, TakenState.INSTANCE)) {
            Intrinsics.areEqual(current, ReloadingState.INSTANCE);
        }

        // Idle, Taken, Reloading and Failed all reach here and start a fresh load.
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null && !activity.isDestroyed()) {
            // From here on further preload calls return early until a callback or takeAd changes
            // the state.
            this.state = LoadingState.INSTANCE;
            if (this.lifecycleCallbacks == null) {
                LifecycleObserver observer = new LifecycleObserver(this);
                this.application.registerActivityLifecycleCallbacks(observer);
                this.lifecycleCallbacks = observer;
            }

            // Each task gets its own callbacks, so a replaced task's late results fail the
            // activeTask check.
            PreloadTask task = new PreloadTask(this);
            this.activeTask = task;
            AdLoader loader = (AdLoader) this.createLoader.invoke(activity, new LoadedCallback(task), new FailedCallback(task));
            DestroyFunction destroyLoader = new DestroyFunction(loader);
            Intrinsics.checkNotNullParameter(destroyLoader, "<set-?>");
            // Stored before load() so disposing the task from then on also destroys the loader.
            task.loader = destroyLoader;
            loader.load();
        } else {
            this.setState(DestroyedState.INSTANCE);
        }
    }

    /**
     * Hands out the handle only while Loading or Loaded and only to the session's own activity; a
     * handle taken while Loading later gets the result through its flow. Returns null in every
     * other case, disposing the ad first when it expired or the activity differs.
     */
    public final PreloadHandle takeAd(Activity activity) {
        PreloadTask task = this.activeTask;
        if (task == null) {
            return null;
        } else {
            PreloadResult current = this.state;
            if (Intrinsics.areEqual(current, LoadingState.INSTANCE) || current instanceof LoadedState) {
                if (activity != null && activity == this.activityRef.get()) {
                    if (current instanceof LoadedState) {
                        // Strictly greater than the limit, so an age of exactly 600,000 ms is
                        // still handed out, as preload also keeps it.
                        if (SystemClock.elapsedRealtime() - ((LoadedState) current).loadedAt > 600000L) {
                            DaroLogger2.log("PreloadSession", this.adUnitKey, "preloaded ad expired");
                            task.dispose();
                            this.activeTask = null;
                            this.setState(ReloadingState.INSTANCE);
                            return null;
                        }
                    }

                    this.activeTask = null;
                    this.setState(TakenState.INSTANCE);
                    return task.handle;
                } else {
                    DaroLogger2.log("PreloadSession", this.adUnitKey, "activity mismatch, preloaded ad discarded");
                    task.dispose();
                    this.activeTask = null;
                    this.setState(TakenState.INSTANCE);
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Reaching Destroyed also disposes the active task.
     */
    public final void setState(PreloadResult newState) {
        PreloadResult destroyed = DestroyedState.INSTANCE;
        if (Intrinsics.areEqual(newState, destroyed)) {
            PreloadTask task = this.activeTask;
            if (task != null) {
                task.dispose();
            }

            this.activeTask = null;
        }

        // Once destroyed, the session keeps that state.
        if (!Intrinsics.areEqual(this.state, destroyed)) {
            this.state = newState;
        }

        // Runs on every call, whatever the state, so only a later preload registers the observer
        // again.
        LifecycleObserver observer = this.lifecycleCallbacks;
        if (observer != null) {
            this.application.unregisterActivityLifecycleCallbacks(observer);
        }

        this.lifecycleCallbacks = null;
    }
}
