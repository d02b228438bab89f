// Prebid rendering fork stand-in: a banner renderer. renderHtml puts the creative in a WebView and
// renderVast shows the video's media URL (a VAST without a media file, or an empty creative, fails as
// the fork reports it), each filling the container it was given at the requested size in dp; it
// reports render start and success, the impression once the creative is on screen, and a tap on
// the creative as a click.
package org.prebid.mobile.daro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DaroPrebidBannerRenderer {
    private static final Pattern MEDIA_FILE = Pattern.compile("<MediaFile[^>]*>\\s*(?:<!\\[CDATA\\[)?\\s*([^<\\]\\s]+)", Pattern.CASE_INSENSITIVE);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final FrameLayout container;
    private final DaroPrebidRenderListener listener;
    private String clickThroughUrl;
    private View adChoiceObstruction;
    private View creative;
    private boolean impressed;
    private boolean destroyed;

    DaroPrebidBannerRenderer(Context context, FrameLayout container, DaroPrebidRenderListener listener) {
        this.context = context;
        this.container = container;
        this.listener = listener;
    }

    public void setClickThroughUrl(String url) { this.clickThroughUrl = url; }
    public String getClickThroughUrl() { return clickThroughUrl; }
    public void setAdChoiceObstruction(View view) { this.adChoiceObstruction = view; }
    public View getAdChoiceObstruction() { return adChoiceObstruction; }

    public void renderHtml(String html, int width, int height) {
        handler.post(() -> {
            if (destroyed) return;
            if (html == null || html.trim().isEmpty()) {
                listener.renderFailed(new DaroRenderException("unknown", "unknown", "Invalid ad response: empty creative", null, null, null, null));
                return;
            }
            WebView webView = new WebView(context);
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            show(webView, width, height);
        });
    }

    public void renderVast(String vastXml, int width, int height) {
        Matcher matcher = MEDIA_FILE.matcher(vastXml == null ? "" : vastXml);
        String videoUrl = matcher.find() ? matcher.group(1) : null;
        handler.post(() -> {
            if (destroyed) return;
            if (videoUrl == null) {
                listener.renderFailed(new DaroRenderException("no_supported_media", "vast_parse", "No valid media file in the VAST", null, null, null, null));
                return;
            }
            TextView video = new TextView(context);
            video.setText(videoUrl);
            show(video, width, height);
        });
    }

    private void show(View view, int width, int height) {
        float density = context.getResources().getDisplayMetrics().density;
        creative = view;
        view.setOnClickListener(v -> { if (!destroyed) listener.click(); });
        container.addView(view, 0, new FrameLayout.LayoutParams(Math.round(width * density), Math.round(height * density), Gravity.CENTER));
        listener.renderStarted();
        listener.renderSuccess();
        if (view.isAttachedToWindow()) {
            impression();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) { impression(); }
                @Override public void onViewDetachedFromWindow(View v) { }
            });
        }
    }

    /** The creative counts one impression, the first time it is on screen. */
    private void impression() {
        if (impressed || destroyed) return;
        impressed = true;
        listener.impression();
    }

    public void destroy() {
        destroyed = true;
        if (creative != null) {
            container.removeView(creative);
            if (creative instanceof WebView) ((WebView) creative).destroy();
            creative = null;
        }
    }
}
