package droom.daro.ad.adchoice

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView

/**
 * The AdChoice screen: a fullscreen dialog whose WebView shows the AdChoice page, kept to the
 * page's origin; the page closes it through the JS bridge, a back press or a dead renderer too.
 */
internal class DaroAdChoiceDialog(
    activity: Activity,
    private val url: String,
    private val origin: DaroAdChoiceOrigin,
    private val onDismissed: () -> Unit,
    private val bridge: DaroAdChoiceBridgeInstaller = DaroAdChoiceJsBridge,
) : DaroAdChoiceScreen {
    private val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    private val webView = WebView(activity)

    init {
        webView.webViewClient = DaroAdChoiceWebViewClient(origin, ::dismiss, bridge::injectFacade)
        bridge.install(webView, origin, ::dismiss)
        dialog.setContentView(webView)
        dialog.setOnDismissListener {
            bridge.remove(webView)
            webView.destroy()
            onDismissed()
        }
    }

    override fun show() {
        dialog.show()
        webView.loadUrl(url)
    }

    override fun dismiss() {
        if (dialog.isShowing) dialog.dismiss()
    }
}

/** Makes [DaroAdChoiceDialog]s; a URL that is not https with a host gets no screen. */
internal class DaroAdChoiceDialogFactory : DaroAdChoiceScreenFactory {
    override fun create(activity: Activity, url: String, onDismissed: () -> Unit): DaroAdChoiceScreen? {
        val origin = DaroAdChoiceOrigin.of(url) ?: return null
        return DaroAdChoiceDialog(activity, url, origin, onDismissed)
    }
}
