/*
 * Bundles the shared singletons and context-bound helpers that ad code needs. The constructor
 * builds them once per context and never reassigns them.
 */
package com.ogury.ad.internal;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class AdComponents {
    public final AdConfig timer;
    public final EventTracker storage;
    public final NetworkMonitor networkMonitor;
    public final PermissionChecker permissionChecker;
    public final LifecycleObserver lifecycleObserver;
    public final SyncClient syncClient;
    public final AdSettings2 settings;

    public AdComponents(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // These singleton objects are shared, while the other fields get new instances bound to
        // the given context.
        this.timer = AdConfig.INSTANCE;
        this.storage = new EventTracker(context);
        this.networkMonitor = new NetworkMonitor(context);
        this.permissionChecker = new PermissionChecker(context);
        this.lifecycleObserver = LifecycleObserver.INSTANCE;
        this.syncClient = new SyncClient(context, AdSyncType.AD_SYNC);
        this.settings = AdSettings2.INSTANCE;
    }
}
