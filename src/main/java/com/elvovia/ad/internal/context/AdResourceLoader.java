/*
 * Collects the local cache files of every resource marked as cached and reports completion once
 * they have loaded, or failure if a timeout timer fires first. When no resource is cached,
 * completion is signalled at once and no timer is started. Otherwise one shared
 * ResourceLoadCounter is registered as the load request on every cache file. The counter is sized
 * to the number of cache files and holds both callbacks and the started timer.
 */
package com.elvovia.ad.internal.context;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.cache.LocalCacheFile;
import com.elvovia.ad.internal.cache.LocalCacheFileMap;
import com.elvovia.ad.internal.time.Clock;
import com.elvovia.ad.internal.time.TimeoutCallback;
import com.elvovia.ad.internal.time.TimeoutTimer;

import java.util.ArrayList;
import java.util.List;

public abstract class AdResourceLoader {
    // キャッシュ対象のリソースの読み込み完了を待ち、タイムアウトした場合は失敗を通知する。
    public static void loadAdResources(
            Clock clock,
            List<AdResource> loadedAdResources,
            LocalCacheFileMap localCacheFileMap,
            ResourceLoadCompletionCallback completionCallback,
            ResourceLoadFailureCallback failureCallback) {
        List<LocalCacheFile> localCacheFiles = new ArrayList<>();
        for (AdResource resource : loadedAdResources) {
            if (resource.isCached) {
                LocalCacheFile localCacheFile = localCacheFileMap.files.get(resource);
                localCacheFiles.add(localCacheFile);
            }
        }

        // Returning here keeps the timer from starting when there is nothing to wait for.
        if (localCacheFiles.isEmpty()) {
            completionCallback.onComplete();
            return;
        }

        TimeoutCallback timeoutCallback =
                () ->
                        failureCallback.onFailure(
                                new AdError2(
                                        ErrorCode.LOAD_AD_ERROR_RESOURCE_LOAD_TIMEOUT_ERROR));
        // The timer is started before the requests are added, so time spent registering them
        // counts against the timeout.
        TimeoutTimer cacheTimeoutTimer = new TimeoutTimer(clock, timeoutCallback);
        cacheTimeoutTimer.start();
        ResourceLoadCounter callback =
                new ResourceLoadCounter(
                        localCacheFiles.size(),
                        completionCallback,
                        failureCallback,
                        cacheTimeoutTimer);

        for (LocalCacheFile localCacheFile : localCacheFiles) {
            localCacheFile.addLoadRequest(callback);
        }
    }
}
