/*
 * Defines the unit of work that task workers run. Subclasses implement execute, and after each run
 * the worker calls one of the two dispatch methods to hand the outcome back to the owning
 * TaskManager. Both methods read and clear the manager's idProviderChanged flag under
 * manager.lock, and they clear running only when the flag was not set. When the flag was set, they
 * instead send an ID_PROVIDER_CHANGED update to the hub after releasing the lock.
 */
package com.elvovia.ad.internal.bgtask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.DataSyncResponse;
import com.elvovia.ad.internal.DataSyncTask;
import com.elvovia.ad.internal.TaskManager;
import com.elvovia.ad.internal.context.ContextEvent;
import com.elvovia.ad.internal.hub.global.GlobalEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

/**
 * バックグラウンドタスクの実行単位。
 */
public abstract class BgTask {

    @NonNull
    public final TaskType type;

    /**
     * タスク完了時に状態を更新し、変更を通知する先。
     */
    @Nullable
    public final TaskManager owner;

    public BgTask(@NonNull final TaskType type, @Nullable final TaskManager owner) {
        this.type = type;
        this.owner = owner;
    }

    /** タスクを実行する */
    public abstract boolean execute() throws JSONException;

    /** 失敗時: 状態を更新し、IDプロバイダが変わっていればその変更を通知する。 */
    public final void dispatchPending() {
        final TaskManager manager = owner;
        if (manager == null) return;
        boolean changed;
        // Reading and clearing the flag in one locked step means that, among callers using this
        // lock, only one acts on a given change.
        synchronized (manager.lock) {
            changed = manager.idProviderChanged;
            manager.idProviderChanged = false;
            if (!changed) {
                manager.running = false;
            }
        }
        if (changed) {
            manager.hub.dispatchTask(manager.createUpdate(ContextEvent.ID_PROVIDER_CHANGED));
        }
    }

    /**
     * 成功時: 状態を更新し、IDプロバイダが変わっていればその変更を通知する。
     * そうでなければ、DataSyncタスクのDataSyncResponseをリスナーに通知する。
     */
    public final void dispatchDataSync() {
        final TaskManager manager = owner;
        if (manager == null) return;
        boolean changed;
        synchronized (manager.lock) {
            changed = manager.idProviderChanged;
            manager.idProviderChanged = false;
            if (!changed) {
                manager.running = false;
            }
        }
        if (changed) {
            manager.hub.dispatchTask(manager.createUpdate(ContextEvent.ID_PROVIDER_CHANGED));
            // A provider change takes precedence, and in that case this run's DataSyncResponse is
            // not delivered to listeners.
            return;
        }
        // DataSyncタスクの結果をリスナーへ通知する
        if (this instanceof DataSyncTask) {
            DataSyncResponse response = ((DataSyncTask) this).response;
            if (response != null) {
                // Iterating the copy-on-write list walks a snapshot, so listeners added or removed
                // during onEvent do not disturb this loop.
                for (GlobalEventListener listener
                        : (CopyOnWriteArrayList<GlobalEventListener>) manager.hub.listeners) {
                    listener.onEvent(response);
                }
            }
        }
    }
}
