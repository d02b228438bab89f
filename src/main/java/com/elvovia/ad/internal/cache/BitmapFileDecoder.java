/*
 * Decodes one ad resource's cached image file into a bitmap, downsampled by a power of two so it
 * stays no smaller than the display rectangle from user preferences. LocalCacheLoader.load queues
 * an instance on a LocalCacheFile. When the file is ready, PendingLoadNotifier calls
 * decodeFromPath on the cache file's handler thread; if the file is deleted, onLoadFailed is
 * called instead. Both paths hand their result to the callback through the loader's main-thread
 * handler.
 */
package com.elvovia.ad.internal.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.util.Outcome;

/**
 * Decodes the bitmap of a single ad resource from its local cache file.
 */
public final class BitmapFileDecoder implements LocalCacheFileListener {
    /**
     * Supplies the main-thread handler used to post results and the user preferences holding the
     * display size.
     */
    public final LocalCacheLoader loader;
    public final BitmapDecodeCallback callback;
    /**
     * Only its url is read here, to label error messages.
     */
    public final AdResource loadInfo;

    public BitmapFileDecoder(LocalCacheLoader loader, AdResource loadInfo, final BitmapDecodeCallback callback) {
        this.loader = loader;
        this.loadInfo = loadInfo;
        this.callback = callback;
    }

    // run this method on the main thread!
    public static void notifyResult(Outcome bitmapOutcome, BitmapDecodeCallback callback) {
        // The Outcome carries either a decoded Bitmap in value or an AdError2 in error, and
        // exactly one callback method is invoked for it.
        if (bitmapOutcome.success) {
            callback.decodeSucceeded((Bitmap) bitmapOutcome.value);
        } else {
            callback.decodeFailed(bitmapOutcome.error);
        }
    }

    // Forwards the error to the callback on the main thread.
    @Override
    public void onLoadFailed(AdError2 error) {
        this.loader.mainHandler.post(() -> this.callback.decodeFailed(error));
    }

    @Override
    public void decodeFromPath(String absolutePath) {
        Rect displayPixelsRect = this.loader.userPrefs.getDisplayPixelsRect();
        Outcome bitmapOutcome;

        String url = loadInfo.url;

        try {
            // First, get the image size
            BitmapFactory.Options sizeOpts = new BitmapFactory.Options();
            // A bounds-only pass fills outWidth and outHeight without allocating pixels; if the
            // file cannot be read they stay non-positive and the guards below keep the factor at
            // 1.
            sizeOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(absolutePath, sizeOpts);
            BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
            int bitmapWidth = sizeOpts.outWidth;
            int bitmapHeight = sizeOpts.outHeight;
            int displayWidth = displayPixelsRect.width();
            int displayHeight = displayPixelsRect.height();
            int widthSampleSize = 1;
            if (bitmapWidth > 0 && displayWidth > 0) {
                int logSampleSize = 1;
                // Doubles the factor while the image would still be at least as wide as the
                // display after another halving, e.g. width 4000 on a 1080 display: 4000/2=2000
                // keeps 2, 4000/4=1000 stops, so the factor is 2.
                while (bitmapWidth / (logSampleSize * 2) >= displayWidth) {
                    logSampleSize *= 2;
                }
                widthSampleSize = logSampleSize;
            }
            int heightSampleSize = 1;
            if (bitmapHeight > 0 && displayHeight > 0) {
                int logSampleSize = 1;
                while (bitmapHeight / (logSampleSize * 2) >= displayHeight) {
                    logSampleSize *= 2;
                }
                heightSampleSize = logSampleSize;
            }

            // The smaller factor wins so neither side drops below the display: a height of 3000
            // against 1920 keeps a height factor of 1, and min(2, 1) decodes at full size.
            int upperSampleSize = Math.min(widthSampleSize, heightSampleSize);
            decodeOpts.inSampleSize = upperSampleSize;
            // Then proceed to real decoding.
            Bitmap bmp = BitmapFactory.decodeFile(absolutePath, decodeOpts);
            // A null result means the data is not a decodable image, so it is reported as an
            // error.
            if (bmp == null) {
                bitmapOutcome = new Outcome(false, new AdError2(ErrorCode.BITMAP_FACTORY_DECODE_FAIL_BYTE_ARRAY_INVALID_IMAGE, "BitmapFactory.decodeFile return null: URL: " + url + ".", null), null);

            } else {
                bitmapOutcome = new Outcome(true, null, bmp);
            }
        } catch (OutOfMemoryError ex) {
            // Catching OutOfMemoryError turns an allocation failure on a large image into an
            // ordinary failure outcome instead of ending the decoding thread.
            bitmapOutcome = new Outcome(false, new AdError2(ErrorCode.BITMAP_FACTORY_DECODE_FAIL_BYTE_ARRAY_OUT_OF_MEMORY_ERROR, "BitmapFactory.decodeFile raise OutOfMemoryError: URL: " + url + ".", ex), null);
        }
        // Copied into an effectively final local so the lambda can capture it.
        Outcome result = bitmapOutcome;
        this.loader.mainHandler.post(() -> notifyResult(result, this.callback));
    }
}
