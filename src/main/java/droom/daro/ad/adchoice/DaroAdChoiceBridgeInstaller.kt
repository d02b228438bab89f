package droom.daro.ad.adchoice

import android.webkit.WebView

/** Installs and removes the page-to-native close channel of an AdChoice WebView (implemented by [DaroAdChoiceJsBridge]). */
internal interface DaroAdChoiceBridgeInstaller {
    fun injectFacade(webView: WebView)
    fun install(webView: WebView, origin: DaroAdChoiceOrigin, onClose: () -> Unit): Boolean
    fun remove(webView: WebView)
}
