package droom.daro.db;

import android.webkit.WebView;

/**
 * Enables JavaScript on the given {@link WebView} before handing it to the base class.
 */
public final class JavaScriptWebView extends WebViewHost {

    /**
     * Constructs a new JavaScriptWebView instance.
     *
     * @param creativeSdkString Value passed to the base class.
     * @param webView WebView to enable JavaScript on.
     */
    public JavaScriptWebView(final String creativeSdkString, final WebView webView) {
        super(creativeSdkString);
        if (!webView.getSettings().getJavaScriptEnabled()) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        this.attachWebView(webView);
    }
}
