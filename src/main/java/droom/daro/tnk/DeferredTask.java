/*
 * Runs one Runnable on a worker executor and fans its outcome out to listeners on a separate
 * callback executor. The first addListener call starts a run, and listeners added while it runs
 * are queued. When the run ends, complete takes the queued listeners, clears the queue and
 * dispatches each callback. After a success the task is never run again, and later listeners are
 * notified at once with null. After a failure the next addListener starts a fresh run.
 */
package droom.daro.tnk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs a task on an executor and reports the result to listeners on the callback executor.
 * After a success new listeners are notified at once; after a failure the next listener starts the task again.
 */
public final class DeferredTask {

    public interface Listener {
        void onComplete(@Nullable Throwable t);
    }

    /**
     * Pending listeners, read and written only under this object's lock.
     */
    public final List<Listener> listeners = new ArrayList<>();
    public final Executor executor;
    public final Executor callbackExecutor;
    public final Runnable task;
    /**
     * True from the moment a run is scheduled until complete is called; it stops a second
     * concurrent run.
     */
    public boolean running;
    public boolean succeeded;

    public DeferredTask(@NonNull Executor executor, @NonNull Executor callbackExecutor, @NonNull Runnable task) {
        this.executor = executor;
        this.callbackExecutor = callbackExecutor;
        this.task = task;
    }

    /**
     * The copy and clear happen under the lock, so a listener added afterwards starts a new run
     * instead of being dropped. Dispatch happens outside the lock so callbacks never run while it
     * is held.
     */
    public final void complete(@Nullable Throwable t) {
        final List<Listener> snapshot;
        synchronized (this) {
            running = false;
            succeeded = (t == null);
            snapshot = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Listener listener : snapshot) {
            callbackExecutor.execute(() -> listener.onComplete(t));
        }
    }

    public void addListener(@NonNull Listener listener) {
        synchronized (this) {
            // Already-succeeded tasks answer directly on the callback executor; the listener is
            // not stored.
            if (succeeded) {
                callbackExecutor.execute(() -> listener.onComplete(null));
                return;
            }

            listeners.add(listener);
            // A run is already in flight, so the listener just waits in the queue.
            if (running) {
                return;
            }

            running = true;
        }
        // Scheduled outside the lock. If the executor throws on submit, complete reports that
        // exception to the queued listeners and clears running.
        try {
            executor.execute(this::runTask);
        } catch (RuntimeException exception) {
            complete(exception);
        }
    }

    public final void runTask() {
        Throwable error;
        try {
            task.run();
            error = null;
        } catch (Throwable throwable) {
            error = throwable;
        }
        complete(error);
    }
}
