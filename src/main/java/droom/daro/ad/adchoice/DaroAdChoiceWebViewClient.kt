package droom.daro.ad.adchoice

import android.graphics.Bitmap
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.ByteArrayInputStream

/**
 * AdChoice 팝업 WebView 의 탐색을 하나의 [DaroAdChoiceOrigin] 으로 제한한다. 원점 밖 URL 은 로드를 막고,
 * 원점 페이지가 시작되거나 완료되면 onTrustedPage 를 호출한다.
 */
internal class DaroAdChoiceWebViewClient(
    private val origin: DaroAdChoiceOrigin,
    private val onRenderProcessGone: () -> Unit,
    private val onTrustedPage: (WebView) -> Unit = {},
) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        // Both the start and the finish of an in-origin page fire onTrustedPage, so it can run
        // twice for one load.
        if (origin.allows(url)) {
            onTrustedPage(view)
        } else {
            // This catches redirects and other loads that did not pass through
            // shouldOverrideUrlLoading.
            view.stopLoading()
        }
    }

    // Returning true cancels the load, so any URL outside the origin is never navigated to.
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        !origin.allows(request.url)

    // The older String overload covers WebView versions that do not call the request-based method.
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        !origin.allows(url)

    /** 원점 밖의 메인 프레임 요청은 빈 403 응답으로 막는다. */
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest,
    ): WebResourceResponse? {
        // Subresources and subframes pass through unfiltered; only top-level navigations outside
        // the origin are blocked.
        if (!request.isForMainFrame || origin.allows(request.url)) return null
        return WebResourceResponse(
            "text/plain",
            "utf-8",
            403,
            "Forbidden",
            emptyMap(),
            ByteArrayInputStream(ByteArray(0)),
        )
    }

    override fun onPageFinished(view: WebView, url: String?) {
        if (origin.allows(url)) {
            onTrustedPage(view)
        }
    }

    /** 렌더러가 죽으면 콜백을 호출하고 true 를 반환해 앱 프로세스가 함께 종료되지 않게 한다. */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        onRenderProcessGone.invoke()
        // If false were returned here, the app process would be killed along with the renderer.
        return true
    }
}
