/*
 * Receives either the decoded bitmap on success or the AdError2 that explains the failure.
 */
package com.elvovia.ad.internal.cache;

import android.graphics.Bitmap;

import com.elvovia.ad.internal.AdError2;

public interface BitmapDecodeCallback {
    void decodeSucceeded(Bitmap bitmap);

    void decodeFailed(AdError2 error);
}
