// Google Mobile Ads stand-in: the native ad the SDK hands the app for a custom event's native ad (an
// UnifiedNativeAdMapper). Its assets are the mapper's; shown in a NativeAdView, it hands the view
// and its asset views to the mapper, and the mapper's media view to the NativeAdView's MediaView.
// The mapper's callback events reach the app's AdListener; impressions and clicks come from the view
// as for Google's own ads unless the mapper records them itself (its override flags).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.HashMap;
import java.util.Map;

public final class MediatedNativeAd extends NativeAd {
    private final UnifiedNativeAdMapper mapper;
    private final AdListener listener;
    private final ResponseInfo responseInfo;
    private NativeAdView tracked;
    private boolean impressed;

    /** The events the mapper reports, passed on to the app's AdListener. */
    public final MediationNativeAdCallback events = new MediationNativeAdCallback() {
        @Override public void onAdOpened() { if (listener != null) listener.onAdOpened(); }
        @Override public void onAdClosed() { if (listener != null) listener.onAdClosed(); }
        @Override public void reportAdImpression() { if (listener != null) listener.onAdImpression(); }
        @Override public void reportAdClicked() { if (listener != null) listener.onAdClicked(); }
        @Override public void onAdLeftApplication() { }
    };

    public MediatedNativeAd(UnifiedNativeAdMapper mapper, AdListener listener, long latencyMillis) {
        this.mapper = mapper;
        this.listener = listener;
        this.responseInfo = new ResponseInfo(latencyMillis);
    }

    @Override public String getHeadline() { return mapper.getHeadline(); }
    @Override public String getBody() { return mapper.getBody(); }
    @Override public String getCallToAction() { return mapper.getCallToAction(); }
    @Override public String getAdvertiser() { return mapper.getAdvertiser(); }
    @Override public ResponseInfo getResponseInfo() { return responseInfo; }
    @Override public void setOnPaidEventListener(OnPaidEventListener listener) { }
    @Override public void destroy() { mapper.destroy(); }

    @Override public Image getIcon() {
        com.google.android.gms.ads.formats.NativeAd.Image icon = mapper.getIcon();
        if (icon == null) return null;
        return new Image() {
            @Override public Drawable getDrawable() { return icon.getDrawable(); }
            @Override public Uri getUri() { return icon.getUri(); }
            @Override public double getScale() { return icon.getScale(); }
        };
    }

    @Override void track(NativeAdView view) {
        tracked = view;
        Map<String, View> assets = new HashMap<>();
        if (view.getHeadlineView() != null) assets.put("3001", view.getHeadlineView());
        if (view.getCallToActionView() != null) assets.put("3002", view.getCallToActionView());
        if (view.getIconView() != null) assets.put("3003", view.getIconView());
        if (view.getBodyView() != null) assets.put("3004", view.getBodyView());
        if (view.getAdvertiserView() != null) assets.put("3005", view.getAdvertiserView());
        View media = mapper.getMediaView();
        MediaView mediaView = view.getMediaView();
        if (media != null && mediaView != null) {
            if (media.getParent() instanceof ViewGroup) ((ViewGroup) media.getParent()).removeView(media);
            mediaView.removeAllViews();
            mediaView.addView(media, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mapper.trackViews(view, assets, new HashMap<>());
    }

    @Override void untrack(NativeAdView view) {
        if (tracked != view) return;
        tracked = null;
        mapper.untrackView(view);
    }

    @Override void recordImpression() {
        if (mapper.getOverrideImpressionRecording() || impressed) return;
        impressed = true;
        mapper.recordImpression();
        if (listener != null) listener.onAdImpression();
    }

    @Override void performClick() {
        if (mapper.getOverrideClickHandling()) return;
        mapper.handleClick(tracked == null ? null : tracked.getCallToActionView());
        if (listener != null) listener.onAdClicked();
    }
}
