// Google Mobile Ads stand-in: the old native ad API, whose image type the mediation adapter API
// (UnifiedNativeAdMapper) still takes.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
        public abstract Uri getUri();
        public abstract double getScale();
    }
}
