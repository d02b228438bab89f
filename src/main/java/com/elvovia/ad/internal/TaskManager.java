package com.elvovia.ad.internal;

import com.elvovia.ad.internal.context.ContextEvent;
import com.elvovia.ad.internal.context.DataSyncRequest;
import com.elvovia.ad.internal.context.MediaConfigIssue;
import com.elvovia.ad.internal.hub.global.GlobalEventHub;
import com.elvovia.ad.internal.http.HttpClient;
import com.elvovia.ad.internal.time.Clock;

import java.util.List;

/**
 * Runs the SDK's data sync: one sync task at a time goes to the hub's task queue; a change of the
 * id provider while one runs makes the finished task post another (BgTask.dispatchPending /
 * dispatchDataSync).
 */
public final class TaskManager {
    public final Object lock = new Object();
    public final GlobalEventHub hub;
    public final RequestBuilder requestBuilder;
    public final HttpClient netUtil;
    public final Clock clock;
    // Guarded by lock.
    public boolean running;
    // Guarded by lock.
    public boolean idProviderChanged;

    public TaskManager(GlobalEventHub hub, RequestBuilder requestBuilder, HttpClient netUtil, Clock clock) {
        this.hub = hub;
        this.requestBuilder = requestBuilder;
        this.netUtil = netUtil;
        this.clock = clock;
        // A config that was never synced, or has gone stale, asks for a sync.
        hub.mediaConfigIssueListeners.add(issue -> {
            if (issue != MediaConfigIssue.SLOT_NOT_FOUND) requestSync(ContextEvent.CONFIG_OUTDATED);
        });
    }

    /** Builds the sync task for the event; its result reaches the hub's listeners. */
    public DataSyncTask createUpdate(ContextEvent event) {
        DataSyncRequest request = new DataSyncRequest(event, requestBuilder.sessionId, clock.currentTimeMillis(), List.of());
        return new DataSyncTask(this, request, requestBuilder, netUtil);
    }

    /** Queues a sync unless one runs; if one runs and the id provider changed, that one syncs again when done. */
    public void requestSync(ContextEvent event) {
        synchronized (lock) {
            if (running) {
                if (event == ContextEvent.ID_PROVIDER_CHANGED) idProviderChanged = true;
                return;
            }
            running = true;
        }
        hub.dispatchTask(createUpdate(event));
    }
}
