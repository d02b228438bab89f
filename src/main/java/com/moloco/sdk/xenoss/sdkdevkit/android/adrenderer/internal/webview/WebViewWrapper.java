/*
 * Moves a WebView into a new FrameLayout that it fills completely, after first taking it out of
 * any current parent.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class WebViewWrapper {
    public static final int DEFAULT_VALUE = 0;

    @NotNull
    public final FrameLayout wrapInFrameLayout(@NotNull Context context, @NotNull WebView webView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(webView, "webView");
        ViewParent parent = webView.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        // Android throws IllegalStateException when a view that already has a parent is added, so
        // the view is detached first.
        if (viewGroup != null) {
            viewGroup.removeView(webView);
        }
        // Colour 0 is fully transparent and visibility 0 is `View.VISIBLE`.
        webView.setBackgroundColor(0);
        webView.setVisibility(0);
        FrameLayout frameLayout = new FrameLayout(context);
        // -1 for both dimensions is MATCH_PARENT, so the WebView fills the frame.
        frameLayout.addView(webView, new ViewGroup.LayoutParams(-1, -1));
        return frameLayout;
    }
}
