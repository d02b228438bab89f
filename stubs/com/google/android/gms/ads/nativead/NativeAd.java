// Google Mobile Ads stand-in: a native ad's assets. The stand-in's ads carry text assets and a
// plain coloured icon.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
        public abstract Uri getUri();
        public abstract double getScale();
    }

    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract String getAdvertiser();
    public abstract Image getIcon();
    public abstract ResponseInfo getResponseInfo();
    public abstract void setOnPaidEventListener(OnPaidEventListener listener);
    public abstract void destroy();

    /** Built by the stand-in's AdLoader. */
    public static NativeAd create(String adUnitId, Runnable onImpression, Runnable onClick) {
        return new Loaded(adUnitId, onImpression, onClick);
    }

    abstract void recordImpression();

    /** Shown in (or taken out of) a NativeAdView; a mediated ad hands the view to its adapter. */
    void track(NativeAdView view) {}
    void untrack(NativeAdView view) {}
    abstract void performClick();

    private static final class Loaded extends NativeAd {
        private final ResponseInfo responseInfo = new ResponseInfo(18);
        private final Runnable onImpression;
        private final Runnable onClick;
        private boolean impressed;
        private OnPaidEventListener paidListener;

        Loaded(String adUnitId, Runnable onImpression, Runnable onClick) {
            this.onImpression = onImpression;
            this.onClick = onClick;
        }

        /**
         * Every ad carries the same fixed assets, unlike the real SDK, where they come from the ad
         * response.
         */
        @Override public String getHeadline() { return "Study Planner"; }
        @Override public String getBody() { return "Plan your study day"; }
        @Override public String getCallToAction() { return "Install"; }
        @Override public String getAdvertiser() { return "Planner Inc."; }
        @Override public Image getIcon() {
            return new Image() {
                @Override public Drawable getDrawable() { return new ColorDrawable(Color.rgb(0x38, 0x8E, 0x3C)); }
                // There is no image address; the icon is only a plain colour drawable.
                @Override public Uri getUri() { return null; }
                @Override public double getScale() { return 1.0; }
            };
        }
        @Override public ResponseInfo getResponseInfo() { return responseInfo; }
        @Override public void setOnPaidEventListener(OnPaidEventListener listener) { this.paidListener = listener; }
        /**
         * Does nothing here, unlike the real destroy.
         */
        @Override public void destroy() {}

        @Override void recordImpression() {
            if (impressed) return;
            impressed = true;
            onImpression.run();
            // Each first impression reports a paid event of the same fixed value for every ad.
            if (paidListener != null) paidListener.onPaidEvent(com.google.android.gms.ads.AdValue.zza(1, "USD", 800));
        }

        @Override void performClick() { onClick.run(); }
    }
}
