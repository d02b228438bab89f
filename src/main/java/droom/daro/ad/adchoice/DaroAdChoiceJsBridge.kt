package droom.daro.ad.adchoice

import android.webkit.WebView
import androidx.webkit.ScriptHandler
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import droom.daro.a.bid.adchoice.AdChoiceMessageListener
import java.util.WeakHashMap

/**
 * Installs the JS-to-native channel that lets a page close the native AdChoice screen
 * (`DaroAdChoice.close()`). Scoped to the origin's rule; every method degrades to a no-op
 * where the WebView lacks the needed features.
 */
internal object DaroAdChoiceJsBridge : DaroAdChoiceBridgeInstaller {
    const val OBJECT_NAME = "DaroAdChoiceBridge"

    /**
     * The facade is a no-op when already defined or when the bridge object is absent, so injecting
     * it more than once is harmless.
     */
    const val FACADE_SCRIPT = "(function(){if(window.DaroAdChoice)return;var b=window.DaroAdChoiceBridge;" +
        "if(!b)return;window.DaroAdChoice={close:function(){b.postMessage('close');}};})();"

    // Handles of the document-start facade script, by WebView.
    private val injectedWebViews = WeakHashMap<WebView, ScriptHandler>()

    override fun injectFacade(webView: WebView) {
        // WebViews holding a document-start script already get the facade on each load; the others
        // get it evaluated only in the current page.
        if (!injectedWebViews.containsKey(webView)) {
            webView.evaluateJavascript(FACADE_SCRIPT, null)
        }
    }

    override fun install(webView: WebView, origin: DaroAdChoiceOrigin, onClose: () -> Unit): Boolean {
        return try {
            // Without the message listener feature no close channel can exist, so nothing is
            // installed.
            if (!WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) return false
            WebViewCompat.addWebMessageListener(
                webView,
                OBJECT_NAME,
                setOf(origin.rule),
                AdChoiceMessageListener(origin, onClose)
            )
            if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
                // Without document-start support the caller relies on injectFacade after each page
                // load.
                injectedWebViews[webView] = WebViewCompat.addDocumentStartJavaScript(webView, FACADE_SCRIPT, setOf(origin.rule))
            }
            true
        } catch (_: Exception) {
            // A WebView whose install throws is left without the JS bridge.
            false
        } catch (_: LinkageError) {
            // A LinkageError covers a WebView or library that is missing the needed methods at
            // runtime.
            false
        }
    }

    /**
     * Failures are swallowed so teardown never throws.
     */
    override fun remove(webView: WebView) {
        try {
            injectedWebViews.remove(webView)?.remove()
            if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
                WebViewCompat.removeWebMessageListener(webView, OBJECT_NAME)
            }
        } catch (_: Exception) {
        } catch (_: LinkageError) {
        }
    }
}
