package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.DataSyncResponse;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.hub.global.GlobalEventListener;
import com.elvovia.ad.internal.storage.LocalCacheStorage;
import com.elvovia.ad.internal.util.WeakCollection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * On each data sync, sweeps the cache directory while keeping every resource still referenced by a
 * live map.
 */
public final class LocalCacheCleaner implements GlobalEventListener {
    public final LocalCacheStorage storage;
    // Convenient collection-like-object to collect every referencing map object.
    public final WeakCollection listeners;

    public LocalCacheCleaner(LocalCacheStorage storage) {
        this.storage = storage;
        this.listeners = new WeakCollection();
    }

    // We use synchronized block to avoid race-condition on clearing/writing local cache directory.
    // The same lock guards the registration of new mappings.
    @Override
    public void onEvent(DataSyncResponse dataSyncResponse) {
        // Registration in AdLoader2.loadAd also locks this object, so a map created during a sweep
        // cannot lose its files.
        synchronized (this) {
            Set<AdResource> allResources = new HashSet<>();
            ArrayList<LocalCacheFileMap> allMaps = new ArrayList<>();
            // Maps no longer strongly referenced have dropped out of the weak collection and their
            // resources are not protected.
            this.listeners.addAllTo(allMaps);
            for (LocalCacheFileMap map : allMaps) {
                // Destroyed maps are skipped, so their files become eligible for removal.
                if (map.notDestroyed) {
                    allResources.addAll(map.files.keySet());
                }
            }

            // Sweep the cache directory, keeping the resources identified by allResources.
            this.storage.sweep(allResources);
        }
    }
}
