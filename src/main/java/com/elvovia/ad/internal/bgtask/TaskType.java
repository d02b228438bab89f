package com.elvovia.ad.internal.bgtask;

/** Kind of a background task; of the due tasks, the one with the smallest priority runs first. */
public enum TaskType {
    DataSyncRequest(0),
    ErrorBeaconRequest(1),
    AdBeaconRequest(2),
    VastBeaconRequest(3),
    RemoteLogRequest(4);

    public final int priority;

    TaskType(int priority) {
        this.priority = priority;
    }
}
