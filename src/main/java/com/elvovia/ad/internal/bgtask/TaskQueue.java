/*
 * Holds pending task entries in a list guarded by lock, which all workers share. add takes the
 * lock itself, while pollDueTask expects the caller to hold it already, so that polling and any
 * further inspection of tasks happen as one step.
 */
package com.elvovia.ad.internal.bgtask;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.logger.Logger2;

import java.util.ArrayList;

public final class TaskQueue {
    @NonNull
    public final Object lock = new Object();

    @GuardedBy("lock")
    @NonNull
    public final ArrayList<TaskEntry> tasks = new ArrayList<>();

    @Nullable
    public final Logger2 logger;

    public TaskQueue(@Nullable Logger2 logger) {
        this.logger = logger;
    }

    public void add(@NonNull final TaskEntry task) {
        synchronized (lock) {
            tasks.add(task);
        }
    }

    /**
     * 実行時刻を過ぎたタスクのうち、優先度の値が最も小さいものをキューから取り出す。
     * 呼び出し側で lock を保持していること。
     */
    @Nullable
    @GuardedBy("lock")
    public TaskEntry pollDueTask(long currentTimeMillis) {
        TaskEntry best = null;
        for (TaskEntry t : tasks) {
            if (t.nextRunTime > currentTimeMillis) continue;
            // Strict less-than keeps the earlier-added entry on ties; for example, due entries of
            // priority 2 and then 1 yield the priority 1 entry.
            if (best == null || (t.task.type.priority < best.task.type.priority)) {
                best = t;
            }
        }
        if (best != null) tasks.remove(best);
        return best;
    }
}
