// Prebid rendering fork stand-in: a native ad made from OpenRTB native markup ({"native":{...}}).
// Its text and image assets are read by their OpenRTB types (title; data 1 sponsored, 2 description,
// 12 call to action; image 1 icon, 3 main), the video asset the caller names becomes its media.
// bind() registers the ad on a container: it reports render start and success, the impression once
// the container is on screen (attached to a window), and a tap on a clickable view as a click, which
// opens the click-through URL. unbind() lets the views go; a destroyed ad binds no more.
package org.prebid.mobile.daro;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class DaroPrebidNativeAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String title;
    private String description;
    private String callToAction;
    private String sponsoredBy;
    private String iconUrl;
    private String imageUrl;
    private String linkUrl;
    private DaroPrebidNativeMedia media;
    private String clickThroughUrl;

    private View container;
    private final List<View> clickViews = new ArrayList<>();
    private DaroPrebidRenderListener listener;
    private boolean impressed;
    private boolean destroyed;

    private final View.OnAttachStateChangeListener onScreen = new View.OnAttachStateChangeListener() {
        @Override public void onViewAttachedToWindow(View v) { handler.post(DaroPrebidNativeAd.this::impression); }
        @Override public void onViewDetachedFromWindow(View v) { }
    };

    private DaroPrebidNativeAd() {
    }

    static DaroPrebidNativeAd create(String markup, Integer videoAssetId) {
        if (markup == null) return null;
        try {
            JSONObject root = new JSONObject(markup);
            JSONObject payload = root.has("native") ? root.getJSONObject("native") : root;
            JSONArray assets = payload.optJSONArray("assets");
            if (assets == null) return null;
            DaroPrebidNativeAd ad = new DaroPrebidNativeAd();
            for (int i = 0; i < assets.length(); i++) {
                JSONObject asset = assets.getJSONObject(i);
                if (asset.has("title")) ad.title = asset.getJSONObject("title").optString("text", null);
                JSONObject img = asset.optJSONObject("img");
                if (img != null && img.optInt("type") == 1) ad.iconUrl = img.optString("url", null);
                if (img != null && img.optInt("type") == 3) ad.imageUrl = img.optString("url", null);
                JSONObject data = asset.optJSONObject("data");
                if (data != null && data.optInt("type") == 1) ad.sponsoredBy = data.optString("value", null);
                if (data != null && data.optInt("type") == 2) ad.description = data.optString("value", null);
                if (data != null && data.optInt("type") == 12) ad.callToAction = data.optString("value", null);
                JSONObject video = asset.optJSONObject("video");
                if (video != null && videoAssetId != null && asset.optInt("id") == videoAssetId) {
                    ad.media = new DaroPrebidNativeMedia(video.optString("vasttag", ""));
                }
            }
            JSONObject link = payload.optJSONObject("link");
            if (link != null) ad.linkUrl = link.optString("url", null);
            return ad;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getCallToAction() { return callToAction; }
    public String getSponsoredBy() { return sponsoredBy; }
    public String getIconUrl() { return iconUrl; }
    public String getImageUrl() { return imageUrl; }
    public DaroPrebidNativeMedia getMedia() { return media; }
    public String getClickThroughUrl() { return clickThroughUrl; }
    public void setClickThroughUrl(String url) { this.clickThroughUrl = url; }

    public boolean bind(View container, List<View> clickableViews, DaroPrebidRenderListener listener) {
        if (destroyed || container == null) return false;
        unbind();
        this.container = container;
        this.listener = listener;
        listener.renderStarted();
        listener.renderSuccess();
        for (View view : clickableViews) {
            if (view == null) continue;
            clickViews.add(view);
            view.setOnClickListener(this::click);
        }
        if (container.isAttachedToWindow()) {
            handler.post(this::impression);
        } else {
            container.addOnAttachStateChangeListener(onScreen);
        }
        return true;
    }

    private void impression() {
        if (impressed || container == null) return;
        impressed = true;
        listener.impression();
    }

    private void click(View view) {
        if (container == null) return;
        listener.click();
        String url = clickThroughUrl != null ? clickThroughUrl : linkUrl;
        if (url == null || url.isEmpty()) return;
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // No browser: the click is still reported.
        }
    }

    public void unbind() {
        for (View view : clickViews) view.setOnClickListener(null);
        clickViews.clear();
        if (container != null) container.removeOnAttachStateChangeListener(onScreen);
        container = null;
    }

    public void destroy() {
        unbind();
        destroyed = true;
    }
}
