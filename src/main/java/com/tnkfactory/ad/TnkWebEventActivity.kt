/*
 * Hosts a full-screen WebView event page in an activity and connects the page's links, popups and
 * file inputs to Android. start() passes a URL as an extra, and onCreate fills its brace
 * placeholders through targetUrl, sets up the WebView with the chrome and view clients, and loads
 * the page. The view client catches custom-scheme, market: and intent: links. The chrome client
 * opens popups as child WebViews and sends file chooser requests to the system photo picker, whose
 * result comes back through onPhotoPicked via the shared filePathCallback field. The back key and
 * the system back both step back in WebView history before finishing the activity.
 */
package com.tnkfactory.ad

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.TnkCore

import androidx.core.view.WindowCompat
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat

import java.util.Objects

class TnkWebEventActivity : AppCompatActivity() {

    companion object {
        const val URL_KEY = "url"

        /**
         * The url defaults to DUMMY_EVENT_URL, and its brace placeholders stay as they are here;
         * targetUrl fills them in when the activity reads the extra.
         */
        fun start(context: Context, url: String = DUMMY_EVENT_URL) {
            context.startActivity(Intent(context, TnkWebEventActivity::class.java).apply {
                putExtra(URL_KEY, url)
            })
        }

        const val DUMMY_EVENT_URL =
            "https://api.offerwall.example/web/offerwall.web.main?md_user_nm={md_user_nm}&app_id={pub_id_hex}&oid=YOUR_OFFER_ID&adid={adid}&t=4"
    }

    /**
     * Built lazily on first access in onCreate; handleBackKey and the back callback read the same
     * instance through this property.
     */
    val wv: WebView by lazy {
        createWebView(this)
    }

    val rootView: LinearLayout by lazy {
        createRootLayout(this)
    }

    /**
     * Set to true by the first onPageFinished, and later finishes return early while it stays
     * true.
     */
    var isRunLoadScript = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the night-mode setting is in place before the activity
        // initializes.
        applyOfferwallNightMode(resolveOfferwallTheme())
        super.onCreate(savedInstanceState)

        setContentView(rootView)
        // With edge-to-edge drawing the window no longer pads for the system bars, so
        // applyWindowInsets pads rootView itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        rootView.addView(
            wv,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
            ),
        )

        ViewCompat.setOnApplyWindowInsetsListener(rootView, ::applyWindowInsets)

        wv.webChromeClient = chromeClient
        wv.webViewClient = webViewClient
        wv.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        wv.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            textZoom = 100
            // Together with setSupportMultipleWindows(true), window.open on the page reaches
            // chromeClient.onCreateWindow instead of loading in this view.
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
        }

        Log.d("==", "targetUrl: $targetUrl")

        wv.loadUrl(targetUrl)

        // The key listener fires only while the WebView has focus, and the dispatcher callback
        // below covers the system back. Both use the same rule: go back in history, else finish.
        wv.setOnKeyListener { v, keyCode, event -> handleBackKey(this, v, keyCode, event) }
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (wv.canGoBack()) {
                    wv.goBack()
                } else {
                    finish()
                }
            }
        })
    }

    /**
     * Recomputed on every read from the url extra or DUMMY_EVENT_URL, with {pub_id_hex}, {adid}
     * and {md_user_nm} replaced. A null application id or user name becomes an empty string. For
     * example, "...?app_id={pub_id_hex}" with application id "abc" becomes "...?app_id=abc", and
     * placeholders not in the URL change nothing.
     */
    val targetUrl: String
        get() = (
                (intent.getStringExtra(URL_KEY) ?: DUMMY_EVENT_URL)
                    .replace("{pub_id_hex}", TnkCore.sessionInfo.applicationId ?: "")
                    .replace("{adid}", Settings.getAdid(this)))
                .replace("{md_user_nm}", Settings.getMediaUserName(this) ?: "")

    /**
     * Kept so onPhotoPicked, which runs after the picker returns, can answer the WebView's pending
     * file chooser request.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Stored with the callback, but photoPicker always asks for images only, whatever these params
     * request.
     */
    var fileChooserParams: WebChromeClient.FileChooserParams? = null

    fun photoPicker(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams,
    ) {
        this.filePathCallback = filePathCallback
        this.fileChooserParams = fileChooserParams
        intentPhotoPicker.launch(PickVisualMediaRequest.Builder().setMediaType(PickVisualMedia.ImageOnly).build())
    }

    /**
     * Registered when the activity is constructed, since the activity result API requires
     * registration before the activity starts.
     */
    val intentPhotoPicker: ActivityResultLauncher<PickVisualMediaRequest> = registerForActivityResult(PickVisualMedia()) { uri -> onPhotoPicked(this, uri) }

    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message,
        ): Boolean {
            // The popup is added as a child of the opening WebView, so it draws over it until the
            // page closes it.
            val newWv = WebView(view.context)
            view.addView(newWv)
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = newWv
            // The new WebView goes to the engine through the WebViewTransport, and sendToTarget
            // completes the window creation.
            resultMsg.sendToTarget()

            newWv.run {
                webViewClient = object : WebViewClient() {}
                webChromeClient = object : WebChromeClient() {
                    // When the popup page calls window.close(), it is removed from the opener and
                    // destroyed to free its resources.
                    override fun onCloseWindow(window: WebView) {
                        view.removeView(window)
                        window.destroy()
                    }
                }
            }

            return true
        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return super.onJsAlert(view, url, message, result)
        }

        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return super.onJsConfirm(view, url, message, result)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams,
        ): Boolean {
            // Returning true claims the request, so the callback must later be answered;
            // onPhotoPicked does that for both a pick and a cancel.
            photoPicker(filePathCallback, fileChooserParams)
            return true
        }
    }

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(
            view: WebView?,
            url: String?,
        ) {
            super.onPageFinished(view, url)
            if (isRunLoadScript) {
                return
            }
            isRunLoadScript = true
        }

        override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?,
        ) {
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        // Only this String overload has custom handling. The WebResourceRequest overload above
        // keeps the default, which passes the request URL on to this one.
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?,
        ): Boolean {
            if (view == null) return super.shouldOverrideUrlLoading(view, url)

            // url 앞에 tnkscheme:// 가 붙어있으면 내부 명령어이므로 따로 처리 필요
            if (url != null) {
                val context = this@TnkWebEventActivity
                Log.d("==", url.toString())
                // Commands are matched by substring, and the checks run in the order close_view,
                // show_helpdesk, show_offerwall, open_new_window. A tnkscheme URL with none of
                // them is still consumed by returning true.
                if (url.startsWith("tnkscheme:")) {
                    if (url.contains("close_view")) {
                        finish()
                    } else if (url.contains("show_helpdesk")) {
                        view.loadUrl(TnkSession.getHelpdeskUrl(context))
                    } else if (url.contains("show_offerwall")) {
                        TnkSession.runOnMainThread {
                            openOfferwall(context)
                        }
                    } else if (url.contains("open_new_window")) {
                        val urlUri = Uri.parse(url)
                        val openUrl = urlUri.getQueryParameter("url")
                        if (openUrl != null) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Objects.requireNonNull(Uri.parse(openUrl)),
                                ),
                            )
                        }
                    }
                    return true
                } else if (url.startsWith("market:")) {
                    // Clearing component and selector and adding BROWSABLE limits the parsed
                    // intent to activities that accept browser links. A missing store app is
                    // logged instead of crashing.
                    val storeIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    if (storeIntent != null) {
                        storeIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                        storeIntent.component = null
                        storeIntent.selector = null
                        try {
                            startActivity(storeIntent)
                        } catch (e: ActivityNotFoundException) {
                            Log.d("==", "No activity for store intent")
                        }
                    }
                    return true
                } else if (url.startsWith("intent:")) {
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    val packageName = intent.`package`
                    val isInstalled = packageName?.let { context.packageManager.getLaunchIntentForPackage(it) } != null
                    if (isInstalled) {
                        startActivity(intent)
                    } else {
                        val storeIntent = Intent(Intent.ACTION_VIEW)
                        val uri = Uri.parse("market://details?id=${intent.`package`}")
                        storeIntent.data = uri
                        try {
                            startActivity(storeIntent)
                        } catch (e: ActivityNotFoundException) {
                            Log.d("==", "No activity for store intent")
                        }
                    }
                    return true
                }
            }
            // Every other URL, including ordinary http links, gets the default handling.
            return super.shouldOverrideUrlLoading(view, url)
        }

        private fun openOfferwall(activity: TnkWebEventActivity) {
            try {
                // Any exception from opening the offerwall is printed and dropped, so the event
                // screen stays open.
                TnkOfferwall(activity).startOfferwallActivity(activity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}

private fun createRootLayout(activity: TnkWebEventActivity): LinearLayout =
    LinearLayout(activity)

private fun createWebView(activity: TnkWebEventActivity): WebView =
    WebView(activity)

private fun applyWindowInsets(
    v: View,
    insets: WindowInsetsCompat,
): WindowInsetsCompat {
    // Pads the root by the system bar insets, so the WebView sits between them. For example, a 63
    // px status bar and a 48 px navigation bar give top 63 and bottom 48. The insets are returned
    // unconsumed.
    val i = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    v.setPadding(i.left, i.top, i.right, i.bottom)
    Log.d("==", "onCreate: insets = $insets  + v : ${v.hashCode()} top : ${i.top}")
    return insets
}

private fun handleBackKey(
    activity: TnkWebEventActivity,
    v: View,
    keyCode: Int,
    event: KeyEvent,
): Boolean {
    // Only the key release of back is handled and consumed, so one press makes one step; every
    // other event returns false.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
        if (activity.wv.canGoBack()) {
            activity.wv.goBack()
        } else {
            activity.finish()
        }
        return true
    }
    return false
}

private fun onPhotoPicked(
    activity: TnkWebEventActivity,
    uri: Uri?,
) {
    // The stored callback is answered on both paths. A cancelled pick sends null instead of
    // leaving the request open.
    if (uri != null) {
        // The picker returns a single image, wrapped in a one-element array as the WebView
        // callback expects.
        activity.filePathCallback?.onReceiveValue(arrayOf(uri))
    } else {
        activity.filePathCallback?.onReceiveValue(null)
        Log.d("PhotoPicker", "No media selected")
    }
}
