/*
 * Wraps a queued task with its scheduling state: a nextRunTime of 0 means due at once, and
 * retryCount counts failed runs the worker has rescheduled, up to 3.
 */
package com.elvovia.ad.internal.bgtask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.logger.Logger2;

public final class TaskEntry {
    @NonNull public final BgTask task;
    public long nextRunTime;
    public int retryCount;
    @Nullable public final Logger2 logger;

    public TaskEntry(@NonNull final BgTask task, @Nullable Logger2 logger) {
        this.task = task;
        this.logger = logger;
        this.nextRunTime = 0;
        this.retryCount = 0;
    }
}
