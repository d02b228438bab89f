/*
 * Adapts the platform WebViewClient so that each callback goes to whatever client the subclass
 * returns from getDelegate(). Eight overrides also log through Logger.d and report to SafeDK under
 * the tag "com.android.billingclient": resource loads, page starts, both error overloads, both
 * intercept overloads and both URL-override overloads. In those eight, a public delegate* helper
 * does the forwarding, so the delegate can be reached without reporting. With no delegate, void
 * callbacks do nothing, boolean ones return false, and intercept helpers yield null.
 */
package droom.daro.db;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

/**
 * Forwards every WebView callback to the delegate, if there is one. Some callbacks are
 * first reported to SafeDK and then handed to the matching delegate* method.
 */
public abstract class DelegatingWebViewClient extends WebViewClient {

    /**
     * Read again on every callback rather than cached, so the target can change or become null
     * between callbacks.
     */
    @Nullable
    public abstract WebViewClient getDelegate();

    @Override public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onFormResubmission(view, dontResend, resend);
    }

    @Override public void onPageCommitVisible(WebView view, String url) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onPageCommitVisible(view, url);
    }

    @Override public void onPageFinished(WebView view, String url) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onPageFinished(view, url);
    }

    @Override public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onReceivedClientCertRequest(view, request);
    }

    @Override public void onReceivedHttpAuthRequest(
            WebView view, HttpAuthHandler handler, String host, String realm) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override public void onReceivedHttpError(
            WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onReceivedHttpError(view, request, errorResponse);
    }

    @Override public void onReceivedLoginRequest(
            WebView view, String realm, @Nullable String account, String args) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override public void onReceivedSslError(
            WebView view, SslErrorHandler handler, SslError error) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onReceivedSslError(view, handler, error);
    }

    /**
     * Returning false with no delegate tells the platform the app did not handle the renderer's
     * exit, which by the WebView contract leads the system to kill the app.
     */
    @Override public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        final WebViewClient delegate = getDelegate();
        // Short-circuit evaluation keeps a null delegate from being dereferenced.
        return delegate != null && delegate.onRenderProcessGone(view, detail);
    }

    @Override public void onSafeBrowsingHit(WebView view, WebResourceRequest request,
            int threatType, SafeBrowsingResponse callback) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onSafeBrowsingHit(view, request, threatType, callback);
    }

    @Override public void onScaleChanged(WebView view, float oldScale, float newScale) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onScaleChanged(view, oldScale, newScale);
    }

    @Override public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onUnhandledKeyEvent(view, event);
    }

    /**
     * False lets the WebView process the key itself when there is no delegate or the delegate
     * declines.
     */
    @Override public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        final WebViewClient delegate = getDelegate();
        return delegate != null && delegate.shouldOverrideKeyEvent(view, event);
    }

    /**
     * SafeDK is told about the resource before the delegate sees it.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        Logger.d("PlayBillingLibrary|SafeDK: Execution> Ldroom/daro/a/db/on;->onLoadResource(Landroid/webkit/WebView;Ljava/lang/String;)V");
        CreativeInfoManager.onResourceLoaded("com.android.billingclient", view, url);
        delegateLoadResource(view, url);
    }

    /**
     * Forwards to the delegate with no logging or SafeDK reporting.
     */
    public void delegateLoadResource(WebView view, String url) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onLoadResource(view, url);
    }

    /**
     * SafeDK's brand-safety hook runs before the delegate's onPageStarted.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.d("PlayBillingLibrary|SafeDK: Execution> Ldroom/daro/a/db/on;->onPageStarted(Landroid/webkit/WebView;Ljava/lang/String;Landroid/graphics/Bitmap;)V");
        BrandSafetyUtils.onWebViewPageStarted("com.android.billingclient", view, url);
        delegatePageStarted(view, url, favicon);
    }

    public void delegatePageStarted(WebView view, String url, Bitmap favicon) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onPageStarted(view, url, favicon);
    }

    /**
     * Legacy overload that takes an integer error code and a failing URL string. It is reported in
     * the same way as the request-based overload below.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.d("PlayBillingLibrary|SafeDK: Execution> Ldroom/daro/a/db/on;->onReceivedError(Landroid/webkit/WebView;ILjava/lang/String;Ljava/lang/String;)V");
        BrandSafetyUtils.onWebViewReceivedError("com.android.billingclient", view, errorCode, description, failingUrl);
        delegateReceivedError(view, errorCode, description, failingUrl);
    }

    public void delegateReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Request-based error overload, reported to SafeDK before the delegate is called.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.d("PlayBillingLibrary|SafeDK: Execution> Ldroom/daro/a/db/on;->onReceivedError(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;Landroid/webkit/WebResourceError;)V");
        BrandSafetyUtils.onWebViewReceivedError("com.android.billingclient", view, request, error);
        delegateReceivedResourceError(view, request, error);
    }

    public void delegateReceivedResourceError(WebView view, WebResourceRequest request, WebResourceError error) {
        final WebViewClient delegate = getDelegate();
        if (delegate == null) return;
        delegate.onReceivedError(view, request, error);
    }

    /**
     * The delegate's response is computed first, as an argument. CreativeInfoManager then gets the
     * request, including its headers, together with that response, and whatever it returns becomes
     * the WebView's answer.
     */
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Logger.d("PlayBillingLibrary|SafeDK: Execution> Ldroom/daro/a/db/on;->shouldInterceptRequest(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;)Landroid/webkit/WebResourceResponse;");
        return CreativeInfoManager.onWebViewResponseWithHeaders("com.android.billingclient", view, request, delegateInterceptRequest(view, request));
    }

    @Nullable
    public WebResourceResponse delegateInterceptRequest(WebView view, WebResourceRequest request) {
        final WebViewClient delegate = getDelegate();
        // Null means the delegate is missing or declined, which by the WebView contract lets the
        // WebView load the resource itself.
        return delegate == null ? null : delegate.shouldInterceptRequest(view, request);
    }

    /**
     * URL-string overload. It follows the same order as the request overload but goes through
     * onWebViewResponse, which takes no request headers.
     */
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Logger.d("PlayBillingLibrary|SafeDK: Execution> Ldroom/daro/a/db/on;->shouldInterceptRequest(Landroid/webkit/WebView;Ljava/lang/String;)Landroid/webkit/WebResourceResponse;");
        return CreativeInfoManager.onWebViewResponse("com.android.billingclient", view, url, delegateInterceptUrlRequest(view, url));
    }

    @Nullable
    public WebResourceResponse delegateInterceptUrlRequest(WebView view, String url) {
        final WebViewClient delegate = getDelegate();
        return delegate == null ? null : delegate.shouldInterceptRequest(view, url);
    }

    /**
     * The delegate decides first, so the reported decision matches the one returned. For example,
     * a delegate returning true is reported as true, and the WebView then does not load the URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger.d("PlayBillingLibrary|SafeDK: Execution> Ldroom/daro/a/db/on;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;)Z");
        boolean shouldOverrideUrlLoading = delegateOverrideRequestLoading(view, request);
        BrandSafetyUtils.onShouldOverrideUrlLoading("com.android.billingclient", view, request, shouldOverrideUrlLoading);
        return shouldOverrideUrlLoading;
    }

    /**
     * False with no delegate, meaning the WebView loads the URL normally.
     */
    public boolean delegateOverrideRequestLoading(WebView view, WebResourceRequest request) {
        final WebViewClient delegate = getDelegate();
        return delegate != null && delegate.shouldOverrideUrlLoading(view, request);
    }

    /**
     * URL-string overload with the same decide, report, return order.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.d("PlayBillingLibrary|SafeDK: Execution> Ldroom/daro/a/db/on;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Ljava/lang/String;)Z");
        boolean shouldOverrideUrlLoading = delegateOverrideUrlLoading(view, url);
        BrandSafetyUtils.onShouldOverrideUrlLoading("com.android.billingclient", view, url, shouldOverrideUrlLoading);
        return shouldOverrideUrlLoading;
    }

    public boolean delegateOverrideUrlLoading(WebView view, String url) {
        final WebViewClient delegate = getDelegate();
        return delegate != null && delegate.shouldOverrideUrlLoading(view, url);
    }


}
