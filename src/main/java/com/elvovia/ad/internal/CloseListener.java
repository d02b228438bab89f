package com.elvovia.ad.internal;

import com.elvovia.ad.internal.bgtask.BgTask;
import com.elvovia.ad.internal.bgtask.TaskScheduler;
import com.elvovia.ad.internal.context.ContextEvent;
import com.elvovia.ad.internal.tracking_data.TrackingData;

/**
 * The SDK session's last word to the server: when the hub closes it (GlobalEventHub.dispatchReason)
 * it queues one final data sync that tells the reason.
 */
public final class CloseListener {
    public final Object lock = new Object();
    public final TaskScheduler taskQueue;
    public final TaskManager taskManager;
    // Guarded by lock; status 1 means tracking is limited, and then nothing is sent.
    public TrackingData trackingData;
    public boolean closed;
    public boolean active = true;

    public CloseListener(TaskScheduler taskQueue, TaskManager taskManager, TrackingData trackingData) {
        this.taskQueue = taskQueue;
        this.taskManager = taskManager;
        this.trackingData = trackingData;
    }

    public BgTask createCloseTask(ContextEvent reason) {
        return taskManager.createUpdate(reason);
    }
}
