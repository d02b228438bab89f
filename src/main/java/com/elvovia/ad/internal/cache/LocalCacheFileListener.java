package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.AdError2;

/** Waits for a local cache file: gets its path once it is downloaded, or the error. */
public interface LocalCacheFileListener {
    void decodeFromPath(String absolutePath);

    void onLoadFailed(AdError2 error);
}
