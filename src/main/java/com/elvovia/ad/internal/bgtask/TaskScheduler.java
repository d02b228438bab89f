/*
 * Owns the shared TaskQueue and a fixed list of TaskWorkers, each of which starts its own
 * HandlerThread when constructed. enqueue and triggerAll both post a TriggerRunnable to every
 * worker's handler. Each entry is still handed out only once, because workers remove entries while
 * holding the queue lock.
 */
package com.elvovia.ad.internal.bgtask;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.hub.global.GlobalEventHub;
import com.elvovia.ad.internal.logger.Logger2;
import com.elvovia.ad.internal.time.Clock;

import java.util.ArrayList;

public final class TaskScheduler {
    @NonNull
    public final GlobalEventHub hub;

    @NonNull
    public final TaskQueue queue;

    @NonNull
    public final ArrayList<TaskWorker> workers;

    public TaskScheduler(
            @NonNull final GlobalEventHub globalEventHub,
            int numThreads,
            @NonNull final Clock clock,
            @NonNull final Logger2 logger) {
        this.hub = globalEventHub;
        this.queue = new TaskQueue(logger);

        this.workers = new ArrayList<>(numThreads);
        for (int i = 0; i < numThreads; i++) {
            workers.add(new TaskWorker(i, queue, clock));
        }
    }

    /** 全タスクの実行時刻をリセットし、各ワーカーに実行をpostする。 */
    public void triggerAll() {
        synchronized (queue.lock) {
            for (TaskEntry t : queue.tasks) {
                // Zeroing nextRunTime makes entries in backoff due immediately, but their
                // retryCount is kept, so a later failure still counts toward the limit of 3.
                t.nextRunTime = 0L;
            }
        }
        for (TaskWorker w : workers) {
            w.handler.post(new TriggerRunnable(w));
        }
    }

    /** Queues the task and wakes every worker. */
    public void enqueue(@NonNull final BgTask task) {
        queue.add(new TaskEntry(task, queue.logger));
        for (TaskWorker w : workers) {
            w.handler.post(new TriggerRunnable(w));
        }
    }
}
