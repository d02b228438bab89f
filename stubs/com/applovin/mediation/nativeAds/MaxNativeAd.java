// AppLovin MAX stand-in: a native ad's assets. MAX's own ads here are plain text and a coloured icon;
// a mediation adapter builds its ad with the Builder and may take over its views' clicks
// (prepareForInteraction) or its container's (performClick).
package com.applovin.mediation.nativeAds;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAdFormat;

import java.util.List;

public class MaxNativeAd {
    public static class MaxNativeAdImage {
        private final Drawable drawable;
        private final Uri uri;

        public MaxNativeAdImage(Drawable drawable) { this.drawable = drawable; this.uri = null; }
        public MaxNativeAdImage(Uri uri) { this.drawable = null; this.uri = uri; }

        public Drawable getDrawable() { return drawable; }
        public Uri getUri() { return uri; }
    }

    public static class Builder {
        private MaxAdFormat format = MaxAdFormat.NATIVE;
        private String title, advertiser, body, callToAction;
        private Double starRating;
        private MaxNativeAdImage icon, mainImage;
        private View mediaView;

        public Builder setAdFormat(MaxAdFormat format) { this.format = format; return this; }
        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setAdvertiser(String advertiser) { this.advertiser = advertiser; return this; }
        public Builder setBody(String body) { this.body = body; return this; }
        public Builder setCallToAction(String callToAction) { this.callToAction = callToAction; return this; }
        public Builder setStarRating(Double starRating) { this.starRating = starRating; return this; }
        public Builder setIcon(MaxNativeAdImage icon) { this.icon = icon; return this; }
        public Builder setMainImage(MaxNativeAdImage mainImage) { this.mainImage = mainImage; return this; }
        public Builder setMediaView(View mediaView) { this.mediaView = mediaView; return this; }
        public MaxNativeAd build() { return new MaxNativeAd(this); }
    }

    private final Builder assets;

    public MaxNativeAd() {
        this(new Builder().setTitle("Focus Timer").setBody("Keep your streak going").setAdvertiser("Focus Labs")
                .setCallToAction("Open").setIcon(new MaxNativeAdImage(new ColorDrawable(Color.rgb(0x7B, 0x1F, 0xA2)))));
    }

    public MaxNativeAd(Builder builder) { this.assets = builder; }

    public MaxAdFormat getFormat() { return assets.format; }
    public String getTitle() { return assets.title; }
    public String getBody() { return assets.body; }
    public String getAdvertiser() { return assets.advertiser; }
    public String getCallToAction() { return assets.callToAction; }
    public Double getStarRating() { return assets.starRating; }
    public MaxNativeAdImage getIcon() { return assets.icon; }
    public MaxNativeAdImage getMainImage() { return assets.mainImage; }
    public View getMediaView() { return assets.mediaView; }

    /** Whether a tap anywhere on the rendered ad is a click (performClick) when the ad does not take its views' clicks. */
    public boolean isContainerClickable() { return false; }

    public void performClick() {}

    /** Lets the ad handle the clicks of the rendered views itself; false leaves them to the SDK. */
    public boolean prepareForInteraction(List<View> clickableViews, ViewGroup container) { return false; }
}
