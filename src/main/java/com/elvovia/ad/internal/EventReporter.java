package com.elvovia.ad.internal;

import com.elvovia.ad.internal.bgtask.TaskScheduler;
import com.elvovia.ad.internal.hub.global.BeaconListener;
import com.elvovia.ad.internal.http.HttpClient;
import com.elvovia.ad.internal.media_config.LogLevel;
import com.elvovia.ad.internal.tracking_data.TrackingData;

/**
 * Sends the hub's beacons, error beacons and remote logs to the ad server through the task queue,
 * unless the user limited tracking (tracking status 1).
 */
public final class EventReporter implements BeaconListener {
    public final Object lock = new Object();
    public final TaskScheduler taskQueue;
    public final RequestBuilder taskContext;
    public final HttpClient taskSettings;
    // Guarded by lock.
    public TrackingData trackingData;
    // Guarded by lock; logs below this level are not sent.
    public LogLevel minRemoteLogLevel;

    public EventReporter(TaskScheduler taskQueue, RequestBuilder taskContext, HttpClient taskSettings,
                         TrackingData trackingData, LogLevel minRemoteLogLevel) {
        this.taskQueue = taskQueue;
        this.taskContext = taskContext;
        this.taskSettings = taskSettings;
        this.trackingData = trackingData;
        this.minRemoteLogLevel = minRemoteLogLevel;
    }

    public boolean isTrackingDisabled() {
        synchronized (lock) {
            return trackingData != null && Integer.valueOf(1).equals(trackingData.status);
        }
    }
}
