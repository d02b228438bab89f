/*
 * Builds a full-screen overlay that hosts a WebView inside a framed popup with a title bar, close
 * button, footer text and progress spinner, and hands URLs that are not plain web pages to other
 * apps. The companion's popup creates the view through inflate, which runs init to size and
 * assemble the children, attaches it beside the given parent view, then calls setTitle and load.
 * Child views are found again by the fixed integer ids that init and createBottomBar assign, so
 * every setter and show/hide method relies on init having run first. handleUrl, the back key and
 * the close button can each end in removeFromParent, which detaches the overlay and notifies
 * completeListener.
 */
package com.tnkfactory.ad.rwd

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.tnkfactory.ad.Logger
import com.tnkfactory.ad.install.AdResources
import com.tnkfactory.ad.install.AdWebClient
import com.tnkfactory.ad.misc.NinePatchHelper
import java.net.URISyntaxException

@SuppressLint("ViewConstructor")
class AdWebView(parentView: ViewGroup, progressMode: Boolean, id: Int) : RelativeLayout(parentView.context) {

    /**
     * Kept so removeFromParent can hand focus back to the host view once the overlay is gone.
     */
    val parentView: ViewGroup
    /**
     * Space inside parentView's padding, measured once in init and used both for the popup size
     * (times CONTENT_RATE) and for this view's own layout params in inflate.
     */
    var contentWidth: Int = 0
    var contentHeight: Int = 0
    /**
     * Density factor read from the session in init; every pixel size below is derived from it.
     */
    var screenScale = 0f
    var headerHeight: Int = 0
    var footerHeight: Int = 0
    var closeButtonSize: Int = 0
    /**
     * Checked by load together with loadStartTime to decide whether to reveal or dismiss the
     * popup.
     */
    var loaded: Boolean = false
    var loadStartTime: Long = 0
    /**
     * When true, load removes the overlay instead of showing it if the page is not yet marked
     * loaded after the time limit.
     */
    var bannerAd: Boolean = false
    /**
     * If set, setTitle shows this text and ignores the title it is passed.
     */
    var defaultTitle: String? = null

    var completeListener: TnkAdOnCompleteListener? = null

    init {
        this.parentView = parentView
        this.id = id
        // Runs after the id is set, so the whole child tree exists as soon as the constructor
        // returns.
        init(context, parentView, progressMode)
    }

    fun getViewById(id: Int): View = findViewById(id)

    /**
     * Looked up again on each access by id 10, which init gives the WebView, so this yields null
     * before init or after that child is removed.
     */
    private val webView: WebView?
        get() = getViewById(10) as WebView?

    fun handleUrl(url: String?): Boolean {
        // A true result means the URL was dealt with here and the WebView should not load it; null
        // and about:blank are left to the WebView.
        if (url == null) return false
        if (url == "about:blank") return false

        var url = url
        var marketPackage: String? = null

        if (url.startsWith("http://market.android.com/")) {
            url = url.replace("http://market.android.com/", "market://")
        }
        else if (url.startsWith("https://market.android.com/")) {
            url = url.replace("https://market.android.com/", "market://")
        }
        else if (url.startsWith("http://play.google.com/store/apps/")) {
            url = url.replace("http://play.google.com/store/apps/", "market://")
        }
        else if (url.startsWith("https://play.google.com/store/apps/")) {
            url = url.replace("https://play.google.com/store/apps/", "market://")
        }
        if (url.startsWith("market://") || url.startsWith("tstore://") || url.startsWith("cstore://")
                || url.startsWith("ozstore://") || url.startsWith("onestore://")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                // Only market URLs are pinned to the Play Store package; the other store schemes
                // are left for any app that handles them.
                if(url.startsWith("market://")) intent.setPackage("com.android.vending")
                Utils.setFlagForMarket(intent, false)
                launchActivity(context, intent)
            } catch(e: Exception) {
                // The second attempt differs from the first only in the flag passed to
                // Utils.setFlagForMarket; if it also fails, an alert reports that the store is not
                // installed.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    if(url.startsWith("market://")) intent.setPackage("com.android.vending")
                    Utils.setFlagForMarket(intent, true)
                    launchActivity(context, intent)
                } catch(e2: Exception) {
                    Utils.showAlert(context, Resources.getResources().error_market_not_installed)
                }
            }

            // Whether or not a store app opened, the overlay closes and the URL counts as handled.
            removeFromParent()
            return true
        }
        else if (url.startsWith("intent:")) {
            var intent: Intent? = null
            try {
                // parseUri builds the Intent from the intent: URI; clearing component and selector
                // and adding the browsable category keeps it from naming a specific activity, so
                // only activities that accept browsable links can receive it.
                intent = Intent.parseUri(url, 0)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                marketPackage = intent.getPackage()
                // Only intents that name a package are launched, because that package is what the
                // store fallback needs; without it the user just sees an alert.
                if(marketPackage != null) {
                    Utils.setFlagForMarket(intent, false)
                    launchActivity(context, intent)
                }
                else {
                    Utils.showAlert(context, Resources.getResources().error_no_market)
                }
            } catch (use: URISyntaxException) {
                Utils.showAlert(context, Resources.getResources().error_no_market)
            } catch (ae: ActivityNotFoundException) {
                Log.d("TNK_AD", "no activity found for this intent.. try to go to Googleplay...")
                Utils.goAndroidMarket(context, marketPackage, false)
            } catch (ex: Exception) {
                try {
                    Utils.setFlagForMarket(intent, true)
                    launchActivity(context, intent)
                } catch(e: Exception) {
                    Log.d("TNK_AD", "no activity found for this intent.. try to go to Googleplay...")
                    Utils.goAndroidMarket(context, marketPackage, false)
                }
            }

            removeFromParent()
            return true
        }
        else if (url.startsWith("close://")) {
            removeFromParent()
            return true
        }
        else if (url.startsWith("http://") || url.startsWith("https://")) {
            return false
        }
        else {
            // Any other scheme, e.g. tel: or mailto:, is offered to the system as ACTION_VIEW; if
            // nothing handles it the failure is ignored, but the overlay still closes.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                Utils.setFlagForMarket(intent, false)
                launchActivity(context, intent)
            }
            catch(e: Exception) {}

            removeFromParent()
            return true
        }
    }

    fun hideProgress() {
        (getViewById(9) as ProgressBar).visibility = View.GONE
    }

    /**
     * Makes the title bar, footer and web container INVISIBLE rather than GONE, so they keep their
     * space and the spinner (id 9) stays the only visible child; showWebView reverses this.
     */
    fun hideWebView() {
        val titleBottmLayout = getViewById(1012)
        titleBottmLayout?.visibility = View.INVISIBLE
        val bottomView = getViewById(1011)
        bottomView?.visibility = View.INVISIBLE
        val webContainerView = getViewById(1013)
        webContainerView?.visibility = View.INVISIBLE
    }

    /**
     * handleUrl runs first, so a store or close URL dismisses the overlay and nothing is loaded
     * into the WebView.
     */
    fun load(url: String) {
        if (handleUrl(url)) return
        val webView = webView
        if (webView != null) {
            webView.loadUrl(url)
        }

        if (!loaded) {
            // The reveal check runs once, right after loadUrl starts: if more than 700 ms have
            // passed since loadStartTime and loaded is still false, the frame is shown, or the
            // overlay is removed for a banner ad. For example, loadStartTime 1000 and now 1800
            // gives 800 > 700.
            if (System.currentTimeMillis() - loadStartTime > 700) {
                if(bannerAd) {
                    removeFromParent()
                    return
                }
                showWebView()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-down of BACK is consumed; the matching key-up and every other key return
        // false and pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            val webView = webView
            // Back steps through the WebView's history first and closes the overlay only when
            // there is nowhere left to go back to.
            if (webView != null && webView.canGoBack()) {
                val webView_back = this.webView
                webView_back?.goBack()
            } else {
                removeFromParent()
            }

            return true
        }
        return false
    }

    fun removeFromParent() {
        // Focus moves to the host before detaching so key events keep a target once this view is
        // gone.
        this.parentView.requestFocus()
        // The listener is notified even when the overlay had no parent, so repeated calls can
        // notify it more than once.
        if (parent != null && parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
        completeListener?.onComplete()
    }

	/* S E T T I N G */

    fun setBottomText(bottomText: String?) {
        val bottomText_txt = getViewById(2) as TextView?
        bottomText_txt?.text = bottomText
    }

    fun setCloseButtonBackground(close_background: Drawable?) {
        // Besides the new drawable, the title text is re-centred over the whole bar and the
        // close-button holder is re-anchored to the right, vertically centred, at closeButtonSize
        // square.
        val close_button = getViewById(8) as Button?
        close_button?.background = close_background

        //크로스버튼이 들어와야 따라 조정해 주어야함.
        val title_text = getViewById(1) as TextView
        val param = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        param.addRule(RelativeLayout.CENTER_IN_PARENT)
        title_text.layoutParams = param
        val close_layout = getViewById(7) as RelativeLayout
        val param2 = RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize)
        param2.addRule(RelativeLayout.CENTER_VERTICAL)
        param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        close_layout.layoutParams = param2
    }

    fun setTitle(title: String?) {
        // defaultTitle takes priority whenever Utils.isNull reports it present; title is used only
        // otherwise.
        val setTitle = if (!Utils.isNull(defaultTitle)) defaultTitle else title
        val title_txt = getViewById(1) as TextView?
        title_txt?.text = setTitle
    }

    fun setTitleBottomLayoutColor(color: Int) {
        // 타이틀 색상 설정
        val titleLayout = getViewById(1012) as RelativeLayout
        // The footer is not recoloured in place: the old one (id 1011) is removed and a fresh one
        // from createBottomBar is added, so any text set earlier with setBottomText is lost.
        val bottomLayout = getViewById(1011) as RelativeLayout
        titleLayout.setBackgroundColor(color)
        val viewWapper = getViewById(1010) as RelativeLayout
        viewWapper.removeView(bottomLayout)
        val nbottomLayout = createBottomBar()
        nbottomLayout!!.setBackgroundColor(color)
        // The new footer reuses id 1011, so the web container's ABOVE rule from init still finds
        // it.
        viewWapper.addView(nbottomLayout)
        val webView_wapper = getViewById(1013) as RelativeLayout
        // The web area behind the page gets a white background in place of its framed background.
        webView_wapper.setBackgroundColor(Color.parseColor("#FFFFFF"))
    }

    fun setTitleBottomTextColor(color: Int) {
        val title_txt = getViewById(1) as TextView?
        title_txt?.setTextColor(color)
        val bottom_txt = getViewById(2) as TextView?
        bottom_txt?.setTextColor(color)
    }

    fun showProgress() {
        // Taking focus lets onProgressKey receive the back key while the spinner is the focused
        // view.
        val view = getViewById(9) as ProgressBar
        view.visibility = View.VISIBLE
        view.requestFocus()
    }

    fun showWebView() {
        Logger.d("# showWebView...")
        val titleBottmLayout = getViewById(1012)
        if(titleBottmLayout != null) titleBottmLayout.visibility = View.VISIBLE
        val bottomView = getViewById(1011)
        if(bottomView != null) bottomView.visibility = View.VISIBLE
        val webContainerView = getViewById(1013)
        if(webContainerView != null) webContainerView.visibility = View.VISIBLE
    }

    /**
     * Builds the tree this → tinted overlay → popup frame (1010) holding footer (1011), title bar
     * (1012) with title text (1) and close holder (7) with button (8), web container (1013) with
     * the WebView (10), and the spinner (9). Sizes come from parentView's current size; before
     * parentView has been laid out its width and height are 0, so the popup would be 0 by 0.
     */
    fun init(context: Context, parentView: ViewGroup, progress_mode: Boolean) {
        screenScale = TnkCore.sessionInfo.screenScale
        setBackgroundColor(0x30909090)

        contentWidth = parentView.width - parentView.paddingLeft - parentView.paddingRight
        contentHeight = parentView.height - parentView.paddingTop - parentView.paddingBottom

        // With screenScale 2: header = 80, footer = 60, close button = (0 × 5 + 66 + 0.5) → 66;
        // with 3: (1 × 5 + 99 + 0.5) → 104. The + 0.5f rounds to the nearest pixel before
        // truncation.
        headerHeight = (40 * screenScale + 0.5f).toInt()
        footerHeight = (30 * screenScale + 0.5f).toInt()
        closeButtonSize = ((screenScale - 2) * 5 + 33 * screenScale + 0.5f).toInt()

        // overlay 레이아웃
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        // Full-size layer under the popup that tints the whole parent with translucent black.
        val overlayLayout = LayoutUtils.inflateRelativeLayout(context, layoutParams, -1)
        overlayLayout.setBackgroundColor(Color.parseColor("#90000000"))

        // html 레이아웃
        val webParams = RelativeLayout.LayoutParams(
            (contentWidth * CONTENT_RATE + 0.5f).toInt(),
            (contentHeight * CONTENT_RATE + 0.5f).toInt()
        )
        webParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        webParams.setMargins(0, 0, 0, 0)

        // Popup frame at CONTENT_RATE of the content area, e.g. 1080 px wide gives (1080 × 0.94 +
        // 0.5) → 1015 px, centred.
        val webLayout = LayoutUtils.inflateRelativeLayout(context, webParams, 1010)
        webLayout.setPadding(0, 0, 0, 0)

        val bottomLayout = createBottomBar()
        Utils.setBackground(bottomLayout, AdResources.loadBitmap(9)?.let { bm ->
            NinePatchHelper.createNinePathWithCapInsets(
                getContext(), bm,
                1, 21, 5, 23, Rect(22, 1, 22, 24)
            )
        })


        // 타이틀 라인 백그라운드
        val titleLayoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight)
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        val titleBottomLayout = LayoutUtils.inflateRelativeLayout(context, titleLayoutParams, 1012)

        val nicon21 = AdResources.loadBitmap(7)?.let { bm ->
            NinePatchHelper.createNinePathWithCapInsets(
                context, bm,
                23, 21, 25, 23, Rect(21, 14, 21, 1)
            )
        }
        Utils.setBackground(titleBottomLayout, nicon21)

        // title text
        val text_params = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )
        text_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        text_params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        val title_txt = LayoutUtils.inflateTextView(context, text_params, 1)
        title_txt.setLines(1)
        title_txt.gravity = Gravity.CENTER
        title_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        title_txt.setTextColor(0xFF010101.toInt())
        titleBottomLayout.addView(title_txt)

        // close button layout
        val close_params = RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize)
        close_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        close_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        val close_button_layout = LayoutUtils.inflateRelativeLayout(context, close_params, 7)
        titleBottomLayout.addView(close_button_layout)

        // 닫기버튼 설정. cross 이미지
        val xPadding = (closeButtonSize * 0.6).toInt()
        val params = RelativeLayout.LayoutParams(xPadding, xPadding)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        val btnClose = LayoutUtils.inflateButton(context, params, 8)

        val cxt = this.context
        val close_image_dr = StateListDrawable()
        // Pressed state is added before the empty state set, because StateListDrawable picks the
        // first matching entry and the empty set matches every state.
        close_image_dr.addState(intArrayOf(android.R.attr.state_pressed), AdResources.loadButtonDrawable(cxt, AdListResButton.XButton.pressed))
        close_image_dr.addState(intArrayOf(), AdResources.loadButtonDrawable(cxt, AdListResButton.XButton.normal))
        Utils.setBackground(btnClose, close_image_dr)
        btnClose.setOnClickListener{ view: View -> onCloseClicked(view)}
        close_button_layout.addView(btnClose)

        // web view container
        val webContainerParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // The container fills the space between the title bar and the footer, so both must be
        // siblings in the same RelativeLayout with these ids.
        webContainerParams.addRule(RelativeLayout.BELOW, 1012)
        webContainerParams.addRule(RelativeLayout.ABOVE, 1011)
        val webLayoutContainer = LayoutUtils.inflateRelativeLayout(context, webContainerParams, 1013)

        val bg13 = AdResources.loadBitmap(8)?.let { bm ->
            NinePatchHelper.createNinePathWithCapInsets(
                getContext(), bm,
                1, 21, 3, 23, Rect(13, 0, 13, 0)
            )
        }
        Utils.setBackground(webLayoutContainer, bg13)

        val webViewParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        val webView = LayoutUtils.inflateWebView(context, webViewParams, 10)

        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "utf-8"

        webView.webChromeClient = object : WebChromeClient() {
            // Page alerts become native dialogs; returning true tells the WebView the dialog is
            // handled here, and the page waits until result.confirm is called from the button.
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                Utils.showAlert(view.context, null, message, null, { _, _ -> result.confirm() }, false)
                return true
            }

            // Confirm dialogs get two buttons, confirming or cancelling the JsResult so the page's
            // confirm() returns true or false.
            override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
                Utils.showAlert(view.context, null, message, null,
                    { _, _ -> result.confirm() }, null, { _, _ -> result.cancel() }, false)
                return true
            }
        }

        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.webViewClient = AdWebClient(this)
        // Key events from the WebView are sent to onKeyDown so back navigation works while it has
        // focus.
        webView.setOnKeyListener { v, k, e -> onWebKey(v,k,e) }
        webLayoutContainer.addView(webView)

        // Children are added in this order, so the spinner, added last, draws above the web
        // content.
        webLayout.addView(bottomLayout)
        webLayout.addView(titleBottomLayout)
        webLayout.addView(webLayoutContainer)

        // progress
        val progressParams = RelativeLayout.LayoutParams(headerHeight, headerHeight)
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        val progress = LayoutUtils.inflateProgressBar(context, progressParams, 9)
        progress.setOnKeyListener{ v, k, e -> onProgressKey(v,k,e)}

        webLayout.addView(progress)

        overlayLayout.addView(webLayout)
        addView(overlayLayout)

        // In progress mode only the spinner stays visible until showWebView is called.
        if (progress_mode) {
            hideWebView()
        }
    }

    fun createBottomBar(): RelativeLayout? {
        // Returns null until init has set footerHeight and a non-zero screenScale.
        if (footerHeight == 0 || screenScale == 0f) return null

        val bottomParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, footerHeight)
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        val bottomLayout = LayoutUtils.inflateRelativeLayout(context, bottomParams, 1011)
        bottomLayout.setPadding(0, 0, 0, 0)

        val full_params = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        full_params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        // Side margins of 5 × screenScale, e.g. 10 px at scale 2; the text's own padding is 10 raw
        // px across and 3 × screenScale vertically.
        val padding = (5*screenScale).toInt()
        full_params.rightMargin = padding
        full_params.leftMargin = full_params.rightMargin

        val bottomText = LayoutUtils.inflateTextView(context, full_params, 2)
        bottomText.setLines(1)
        bottomText.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        bottomText.setTextColor(Color.parseColor("#868686"))
        val ad_text_padding = (3*screenScale).toInt()
        bottomText.setPadding(10, ad_text_padding, 10, ad_text_padding)
        bottomLayout.addView(bottomText)

        return bottomLayout
    }

    /* A C T I O N */

    private fun onCloseClicked(v: View) {
        removeFromParent()
    }

    private fun onWebKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return onKeyDown(keyCode, event)
    }

    private fun onProgressKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return onKeyDown(keyCode, event)
    }

    /* P U B L I C */

    companion object {
        /**
         * Share of the parent's content width and height that the popup frame takes.
         */
        private const val CONTENT_RATE = .94f

        // startActivity wrapper that logs the call and ignores a null intent
        @JvmStatic
        fun launchActivity(context: Context, intent: Intent?) {
            com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent is ignored without error, which lets handleUrl pass an intent whose
            // parsing failed.
            if (intent == null) return
            context.startActivity(intent)
        }

        /**
         * Finds the overlay by id 95, the id inflate gives it; the plain cast needs a view with
         * that id to exist and be an AdWebView.
         */
        fun getCurrentAdWebView(activity: Activity?): AdWebView {
            val v =  LayoutUtils.getViewById(activity, 95)
            return v as AdWebView
        }

        @JvmOverloads
        fun inflate(parentView: ViewGroup, progress_mode: Boolean, isBannerAd: Boolean = false): AdWebView {
            val adWebView = AdWebView(parentView, progress_mode, 95)
            adWebView.bannerAd = isBannerAd
            // Sizes this view to the content area that init measured from parentView.
            adWebView.layoutParams = ViewGroup.LayoutParams(adWebView.contentWidth, adWebView.contentHeight)
            // Fully transparent, replacing the grey set in init; the tint comes from the overlay
            // layer inside.
            adWebView.setBackgroundColor(0x00FFFFFF)
            // A click listener makes the view clickable, so taps on the overlay are consumed here
            // rather than reaching views underneath.
            adWebView.setOnClickListener { v: View -> onViewClick(v) }
            return adWebView
        }

        fun popup(title: String?, url: String, parentView: ViewGroup?, progress_mode: Boolean) {
            popup(title, url, parentView, null, progress_mode, false)
        }

        fun popup(title: String?, url: String, parentView: ViewGroup?,
                   completeListener: TnkAdOnCompleteListener?, progress_mode: Boolean, isBannerAd: Boolean) {
            // A null parent means nothing is created and no listener is called.
            if (parentView == null) return
            val adWebView = inflate(parentView, true, isBannerAd)
            // The overlay is attached to parentView's own parent when that is a ViewGroup, so it
            // sits beside parentView; otherwise it goes inside parentView.
            if (parentView.parent is ViewGroup) {
                (parentView.parent as ViewGroup).addView(adWebView)
            } else {
                parentView.addView(adWebView)
            }
            // Focusable in touch mode so requestFocus succeeds and the back key reaches onKeyDown.
            adWebView.isFocusableInTouchMode = true
            adWebView.isFocusable = true
            adWebView.requestFocus()

            // Set before load, because load can call removeFromParent at once, e.g. for a market
            // URL, and that call notifies the listener.
            adWebView.completeListener = completeListener
            adWebView.setTitle(title)
            adWebView.load(url)
        }

        /**
         * Safe cast: does nothing when no overlay with id 95 is present.
         */
        fun removeCurrentAdWebView(activity: Activity?) {
            (LayoutUtils.getViewById(activity, 95) as? AdWebView)?.removeFromParent()
        }

        private fun onViewClick(v: View) {
        }
    }


}
