package com.elvovia.ad.internal.context;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.cache.LocalCacheFileListener;
import com.elvovia.ad.internal.time.TimeoutTimer;

/**
 * Counts the cached files of one ad as they become ready: completion once all are, failure at the
 * first file that fails; the timer decides which of these and the timeout is reported.
 */
public final class ResourceLoadCounter implements LocalCacheFileListener {
    private int remaining;
    private final ResourceLoadCompletionCallback completionCallback;
    private final ResourceLoadFailureCallback failureCallback;
    private final TimeoutTimer timer;

    public ResourceLoadCounter(int count, ResourceLoadCompletionCallback completionCallback,
                               ResourceLoadFailureCallback failureCallback, TimeoutTimer timer) {
        this.remaining = count;
        this.completionCallback = completionCallback;
        this.failureCallback = failureCallback;
        this.timer = timer;
    }

    @Override
    public void decodeFromPath(String absolutePath) {
        synchronized (this) {
            if (--remaining > 0) return;
        }
        if (timer.stop()) completionCallback.onComplete();
    }

    @Override
    public void onLoadFailed(AdError2 error) {
        if (timer.stop()) failureCallback.onFailure(error);
    }
}
