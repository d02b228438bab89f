// AppLovin MAX stand-in: a native ad's assets (text and a plain coloured icon).
package com.applovin.mediation.nativeAds;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

public class MaxNativeAd {
    public static class MaxNativeAdImage {
        private final Drawable drawable;
        private final Uri uri;

        public MaxNativeAdImage(Drawable drawable) { this.drawable = drawable; this.uri = null; }
        public MaxNativeAdImage(Uri uri) { this.drawable = null; this.uri = uri; }

        public Drawable getDrawable() { return drawable; }
        public Uri getUri() { return uri; }
    }

    public String getTitle() { return "Focus Timer"; }
    public String getBody() { return "Keep your streak going"; }
    public String getAdvertiser() { return "Focus Labs"; }
    public String getCallToAction() { return "Open"; }
    public MaxNativeAdImage getIcon() { return new MaxNativeAdImage(new ColorDrawable(Color.rgb(0x7B, 0x1F, 0xA2))); }
    public MaxNativeAdImage getMainImage() { return null; }
    public View getMediaView() { return null; }
}
