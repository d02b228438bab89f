package com.elvovia.ad.internal.cache;

import android.os.Handler;
import android.os.Looper;

import com.elvovia.ad.internal.UserPrefs;
import com.elvovia.ad.internal.ad.AdResource;

/*
 * Loads bitmaps from local cache files without blocking; results are delivered on the main thread.
 */
public final class LocalCacheLoader {
    public final LocalCacheFileMap localCacheMap;
    public final UserPrefs userPrefs;

    // We want to send result callbacks to main thread, so:
    public final Handler mainHandler;

    public LocalCacheLoader(LocalCacheFileMap localCacheMap, UserPrefs userPrefs) {
        this.mainHandler = new android.os.Handler(Looper.getMainLooper());
        this.localCacheMap = localCacheMap;
        this.userPrefs = userPrefs;
    }

    // Load function to work with normal AdResource.
    // callback will be called on the main-thread.
    public void load(AdResource loadInfo, BitmapDecodeCallback callback) {
        // Lookup is by AdResource key; a resource absent from this map fails at once instead of
        // waiting.
        LocalCacheFile cacheFile = (LocalCacheFile) this.localCacheMap.files.get(loadInfo);
        if (cacheFile == null) {
            // Posted rather than called directly so the callback always runs on the main thread,
            // even for this immediate miss.
            this.mainHandler.post(new DecodeFailedNotifier(callback));
            return;
        }
        BitmapFileDecoder decoder = new BitmapFileDecoder(this, loadInfo, callback);
        // The decoder waits in the file's pending list until the file is downloaded or deleted.
        cacheFile.addLoadRequest(decoder);
    }
}
