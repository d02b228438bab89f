// Prebid rendering fork stand-in: a fullscreen renderer. renderHtml/renderVast check the creative
// (an empty one, or VAST without a media file, fails as the fork reports it) and report success;
// show puts the creative in a full-screen dialog (HTML in a WebView, a VAST video as its media URL),
// reports the start and the impression (and the VAST "start" tracking event), a tap on the creative
// as a click, and the dialog's dismissal as closed.
package org.prebid.mobile.daro;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.prebid.mobile.rendering.views.interstitial.DaroFullscreenChromeView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

public final class DaroPrebidFullscreenRenderer {
    private static final Pattern MEDIA_FILE = Pattern.compile("<MediaFile[^>]*>\\s*(?:<!\\[CDATA\\[)?\\s*([^<\\]\\s]+)", Pattern.CASE_INSENSITIVE);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DaroPrebidRenderListener listener;
    private Function1<Dialog, View> dialogListener;
    private String html;
    private String videoUrl;
    private String clickThroughUrl;
    private int skipDelaySeconds;
    private boolean muted;
    private Dialog dialog;
    private boolean destroyed;

    DaroPrebidFullscreenRenderer(Context context, DaroPrebidRenderListener listener) {
        this.listener = listener;
    }

    private boolean rewarded;

    public void setDialogListener(Function1<Dialog, View> listener) { this.dialogListener = listener; }
    public void setSkipDelaySeconds(int seconds) { this.skipDelaySeconds = seconds; }
    public void setInitialMuted(boolean muted) { this.muted = muted; }
    public void setClickThroughUrl(String url) { this.clickThroughUrl = url; }
    public int getSkipDelaySeconds() { return skipDelaySeconds; }
    public boolean isMuted() { return muted; }
    public String getClickThroughUrl() { return clickThroughUrl; }

    public void renderHtml(String html, int width, int height, boolean rewarded, List<DaroPrebidOmidVerificationResource> omid) {
        this.html = html;
        handler.post(() -> {
            if (destroyed) return;
            if (html == null || html.trim().isEmpty()) {
                listener.renderFailed(new DaroRenderException("unknown", "unknown", "Invalid ad response: empty creative", null, null, null, null));
            } else {
                listener.renderSuccess();
            }
        });
    }

    public void renderVast(String vastXml, int width, int height, boolean rewarded) {
        this.rewarded = rewarded;
        Matcher matcher = MEDIA_FILE.matcher(vastXml == null ? "" : vastXml);
        videoUrl = matcher.find() ? matcher.group(1) : null;
        handler.post(() -> {
            if (destroyed) return;
            if (videoUrl == null) {
                listener.renderFailed(new DaroRenderException("no_supported_media", "vast_parse", "No valid media file in the VAST", null, null, null, null));
            } else {
                listener.renderSuccess();
            }
        });
    }

    public void show(Context context) {
        if (destroyed || (html == null && videoUrl == null)) {
            listener.renderFailed(new DaroRenderException("unknown", "unknown", "Fullscreen ad is not loaded", null, null, null, null));
            return;
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        DaroFullscreenChromeView chrome = new DaroFullscreenChromeView(context);
        View creative;
        if (html != null) {
            WebView webView = new WebView(context);
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            creative = webView;
        } else {
            TextView video = new TextView(context);
            video.setText(videoUrl);
            creative = video;
        }
        creative.setOnClickListener(v -> listener.click());
        chrome.addView(creative, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(chrome);
        dialog.setOnDismissListener(d -> {
            if (videoUrl != null) listener.videoCompleted();
            if (videoUrl != null && rewarded) listener.rewardEarned("reward", 1);
            listener.closed();
        });
        dialog.show();
        if (dialogListener != null) dialogListener.invoke(dialog);
        listener.renderStarted();
        listener.impression();
        if (videoUrl != null) listener.trackingEvent(new DaroPrebidTrackingEvent("vastVideo", "start", 0));
    }

    public void destroy() {
        destroyed = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        dialog = null;
    }
}
