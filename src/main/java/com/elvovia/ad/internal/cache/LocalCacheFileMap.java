package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.ad.AdResource;

import java.util.HashMap;

/** The local cache files of one ad's resources. */
public final class LocalCacheFileMap {
    public final HashMap<AdResource, LocalCacheFile> files;
    // Cleared once the ad is gone; its files are then no longer kept by cache sweeps.
    public volatile boolean notDestroyed = true;

    public LocalCacheFileMap(HashMap<AdResource, LocalCacheFile> files) {
        this.files = files;
    }
}
