/*
 * Turns each incoming event into background work on the registered objects' own queues, instead of
 * doing that work on the caller's thread. Close reasons mark each close listener closed under its
 * lock and then enqueue a close task. Beacons, error beacons and remote logs go to the beacon
 * listeners, each filtered by that reporter's tracking state. Generic tasks go to every scheduler
 * and wake its workers. All lists are copy-on-write, so a dispatch walks a snapshot, and listeners
 * added during it take part only from the next dispatch.
 */
package com.elvovia.ad.internal.hub.global;

import com.elvovia.ad.internal.CloseListener;
import com.elvovia.ad.internal.EventReporter;
import com.elvovia.ad.internal.bgtask.BgTask;
import com.elvovia.ad.internal.bgtask.TaskQueue;
import com.elvovia.ad.internal.bgtask.TaskWorker;
import com.elvovia.ad.internal.bgtask.ErrorBeaconTask;
import com.elvovia.ad.internal.bgtask.TaskEntry;
import com.elvovia.ad.internal.bgtask.AdBeaconTask;
import com.elvovia.ad.internal.bgtask.RemoteLogTask;
import com.elvovia.ad.internal.bgtask.TaskScheduler;
import com.elvovia.ad.internal.bgtask.TriggerRunnable;
import com.elvovia.ad.internal.beacon.BeaconData;
import com.elvovia.ad.internal.beacon.BeaconEvent;
import com.elvovia.ad.internal.context.ContextEvent;
import com.elvovia.ad.internal.context.MediaConfigIssue;
import com.elvovia.ad.internal.logger.RemoteLogParam;
import com.elvovia.ad.internal.tracking_data.TrackingData;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Dispatches global events to the registered listeners.
 */
public final class GlobalEventHub {


    /**
     * Each of these gets a close task at most once: on the first dispatchReason that finds it
     * open.
     */
    public final CopyOnWriteArrayList<CloseListener> closeListeners;

    public final CopyOnWriteArrayList resumeListeners;

    public final CopyOnWriteArrayList<BeaconListener> beaconListeners;

    public final CopyOnWriteArrayList errorBeaconListeners;

    public final CopyOnWriteArrayList remoteLogListeners;

    public final CopyOnWriteArrayList adInstanceListeners;

    /**
     * Schedulers fed by dispatchTask; each one gets its own queue entry for the same task.
     */
    public final CopyOnWriteArrayList<TaskScheduler> taskListeners;

    public GlobalEventHub() {
        this.closeListeners = new CopyOnWriteArrayList<>();
        this.resumeListeners = new CopyOnWriteArrayList<>();
        this.beaconListeners = new CopyOnWriteArrayList<>();
        this.errorBeaconListeners = new CopyOnWriteArrayList<>();
        this.remoteLogListeners = new CopyOnWriteArrayList<>();
        this.adInstanceListeners = new CopyOnWriteArrayList<>();
        this.taskListeners = new CopyOnWriteArrayList<>();
    }

    public final void dispatchReason(final ContextEvent reason) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        for (final CloseListener listener: this.closeListeners) {
            // The check and the flag updates share the listener's lock, so two concurrent
            // dispatches cannot both pass the check and enqueue two close tasks; the enqueue
            // itself runs after the lock is released.
            synchronized (listener.lock) {
                // Skip when the tracking status is 1 or the listener is already closed.
                final TrackingData trackingData = listener.trackingData;
                if ((trackingData != null && Integer.valueOf(1).equals(trackingData.status)) || listener.closed) {
                    continue;
                }
                // Once set, this makes every later dispatchReason skip the listener, so a second
                // reason is dropped.
                listener.closed = true;
                listener.active = false;
            }
            listener.taskQueue.enqueue(listener.createCloseTask(reason));
        }
    }

    public final void dispatchBeacon(final BeaconData beaconParam) {
        Intrinsics.checkNotNullParameter(beaconParam, "beaconParam");
        for (final BeaconListener listener: this.beaconListeners) {
            // The cast gives access to the reporter's queue, context and settings, which are used
            // to build the task.
            final EventReporter reporter = (EventReporter) listener;
            if (reporter.isTrackingDisabled()) {
                continue;
            }
            reporter.taskQueue.enqueue(new AdBeaconTask(beaconParam, reporter.taskContext, reporter.taskSettings));
        }
    }

    /**
     * Error beacons use the same beacon listener list and the same tracking-disabled filter as
     * dispatchBeacon.
     */
    public final void dispatchErrorBeacon(final BeaconEvent errorBeaconParam) {
        Intrinsics.checkNotNullParameter(errorBeaconParam, "errorBeaconParam");
        for (final BeaconListener listener: this.beaconListeners) {
            final EventReporter reporter = (EventReporter) listener;
            if (reporter.isTrackingDisabled()) {
                continue;
            }
            reporter.taskQueue.enqueue(new ErrorBeaconTask(errorBeaconParam, reporter.taskContext, reporter.taskSettings));
        }
    }

    public final void dispatchRemoteLog(final RemoteLogParam remoteLogParam) {
        Intrinsics.checkNotNullParameter(remoteLogParam, "remoteLogParam");
        for (final BeaconListener listener: this.beaconListeners) {
            final EventReporter reporter = (EventReporter) listener;
            synchronized (reporter.lock) {
                // Skip when the tracking status is 1 or the log level is below the reporter's minimum.
                final TrackingData trackingData = reporter.trackingData;
                if (trackingData != null && Integer.valueOf(1).equals(trackingData.status)) {
                    continue;
                }
                // Levels are compared numerically. With a minimum of 3, a log at level 2 is
                // skipped, while logs at level 3 and above are queued.
                if (reporter.minRemoteLogLevel.level > remoteLogParam.logLevel.level) {
                    continue;
                }
            }
            reporter.taskQueue.enqueue(new RemoteLogTask(remoteLogParam, reporter.taskContext, reporter.taskSettings));
        }
    }

    public final void dispatchTask(final BgTask task) {
        Intrinsics.checkNotNullParameter(task, "task");
        for (final TaskScheduler listener: this.taskListeners) {
            final TaskQueue queue = listener.queue;
            // Each scheduler wraps the same task in its own entry, so with two schedulers the task
            // is queued twice, once per queue.
            queue.add(new TaskEntry(task, queue.logger));
            for (final TaskWorker worker : (ArrayList<TaskWorker>) listener.workers) {
                // A trigger is posted on each worker's handler only after the entry is queued, so
                // whatever runs the trigger already sees the new entry.
                worker.handler.post(new TriggerRunnable(worker));
            }
        }
    }

    // Hear each data sync response (BgTask.dispatchDataSync).
    public final CopyOnWriteArrayList<GlobalEventListener> listeners = new CopyOnWriteArrayList<>();

    public final CopyOnWriteArrayList<Consumer<MediaConfigIssue>> mediaConfigIssueListeners = new CopyOnWriteArrayList<>();

    /**
     * Tells the listeners that the media config a load used may be wrong (never synced, stale, or
     * without the slot).
     */
    public final void publish(final MediaConfigIssue issue) {
        // Consumers run synchronously on the publishing thread. An exception from one consumer
        // propagates out of publish, and later consumers are not called for that issue.
        for (final Consumer<MediaConfigIssue> listener : this.mediaConfigIssueListeners) {
            listener.accept(issue);
        }
    }
}
