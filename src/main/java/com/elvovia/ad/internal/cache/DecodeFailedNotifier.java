/*
 * Runnable that LocalCacheLoader.load posts to the main thread when the cache map has no entry for
 * the requested resource; it reports a not-found decode failure to the callback.
 */
package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ErrorCode;

public final class DecodeFailedNotifier implements Runnable {
    public final BitmapDecodeCallback callback;

    public DecodeFailedNotifier(BitmapDecodeCallback callback) {
        this.callback = callback;
    }

    // run this method on the main thread!
    @Override
    public void run() {
        this.callback.decodeFailed(new AdError2(ErrorCode.BITMAP_DECODER_LOCAL_CACHE_FILE_NOT_FOUND));
    }
}
