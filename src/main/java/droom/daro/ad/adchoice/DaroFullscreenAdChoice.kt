package droom.daro.ad.adchoice

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import droom.daro.ad.interstitial.DaroFullscreenRendererHandle
import droom.daro.a.bid.adchoice.FullscreenChromeHolder
import kotlin.math.max
import kotlin.math.roundToInt
import org.prebid.mobile.rendering.views.interstitial.DaroFullscreenChromeView

/**
 * 전면광고 다이얼로그에 AdChoice 아이콘을 붙인다. 렌더러가 다이얼로그를 띄우면 그 창에서
 * [DaroFullscreenChromeView] 를 찾아(없으면 content 뷰) [DaroAdChoiceEntrypoint] 로 아이콘을 붙인다.
 * chrome 에 있던 기존 AdChoice 버튼은 떼어 두었다가 정리할 때 되돌린다. 아이콘은 그 버튼 자리에,
 * 버튼이 없으면 하단 우측 safe-area 위에 놓는다.
 */
internal class DaroFullscreenAdChoice(
    private val impressionId: String,
    urlProvider: (String) -> String? = DaroAdChoiceConfig::urlFor,
    screenFactory: DaroAdChoiceScreenFactory = DaroAdChoiceDialogFactory(),
    observe: (() -> Unit) -> (() -> Unit) = DaroAdChoiceConfig::observe,
) {
    // chrome 에서 떼어 둔 기존 AdChoice 버튼들
    private val hiddenIcons = ArrayList<FullscreenChromeHolder>()

    /**
     * legacyIconCleanup restores hidden buttons the same way release does; the parent check
     * prevents adding a view that already has a parent, which would throw.
     */
    private val entrypoint =
        DaroAdChoiceEntrypoint(
            urlProvider = urlProvider,
            screenFactory = screenFactory,
            observe = observe,
            fullscreenPlacement = this::positionInFooter,
            onSync = this::suppressLegacyIcon,
            onButtonRemoved = {
                hiddenIcons.forEach { icon ->
                    if (icon.view.parent == null) icon.parent.addView(icon.view, icon.params)
                }
                hiddenIcons.clear()
            },
        )

    /**
     * The dialog listener stays registered after release, so this flag keeps later dialogs from
     * getting an icon.
     */
    private var released = false

    /** 렌더러가 다이얼로그를 띄울 때 아이콘을 붙이도록 리스너를 건다. */
    fun bind(renderer: DaroFullscreenRendererHandle) {
        renderer.setDialogShownListener { dialog -> attachToDialog(dialog) }
    }

    /** 아이콘을 떼고 숨겨 둔 기존 버튼을 되돌린다. 이후 표출되는 다이얼로그에는 붙이지 않는다. */
    fun release() {
        released = true
        entrypoint.detach()
        // Buttons are re-added with their saved LayoutParams, so they return to their original
        // spot.
        hiddenIcons.forEach { icon ->
            if (icon.view.parent == null) icon.parent.addView(icon.view, icon.params)
        }
        hiddenIcons.clear()
    }

    /** 다이얼로그 창에 아이콘을 붙이고 그 버튼을 돌려준다. 붙일 곳이 없거나 해제됐으면 null. */
    private fun attachToDialog(dialog: Dialog): View? {
        if (released) return null
        val window = dialog.window ?: return null
        val decor = window.decorView ?: return null
        val chrome = ArrayList<DaroFullscreenChromeView>()
        collectChromeViews(chrome, decor)
        // The first chrome found in tree order is used; if there is none, the content FrameLayout
        // is used, and if that is missing nothing is attached.
        val anchor: FrameLayout = chrome.firstOrNull()
            ?: decor.findViewById<View>(android.R.id.content) as? FrameLayout
            ?: return null
        entrypoint.attach(anchor, impressionId)
        return entrypoint.infoButton
    }

    /** 아이콘을 chrome 의 AdChoice 버튼 자리에, 없으면 하단 우측 safe-area 위에 놓는다. */
    private fun positionInFooter(layout: FrameLayout, view: View) {
        val chromeView = layout as? DaroFullscreenChromeView
        val adChoiceButton: View? = chromeView?.adChoiceButton
        val params = if (adChoiceButton != null) {
            // The params are copied rather than shared, so later changes to the icon do not move
            // the hidden button's saved params.
            FrameLayout.LayoutParams(adChoiceButton.layoutParams as FrameLayout.LayoutParams)
        } else {
            val density = layout.resources.displayMetrics.density
            val insets = layout.rootWindowInsets?.let { DaroFullscreenChromeView.safeAreaInsets(it) }
            // In portrait, at least 34dp is reserved at the bottom even when the inset is smaller;
            // in landscape only the real inset is used.
            val bottomInset = if (layout.width > layout.height) {
                insets?.bottom ?: 0
            } else {
                max(insets?.bottom ?: 0, (34 * density).roundToInt())
            }
            val iconSize = 20 * density
            FrameLayout.LayoutParams(
                iconSize.roundToInt(),
                iconSize.roundToInt(),
                Gravity.BOTTOM or Gravity.END,
            ).apply {
                rightMargin = insets?.right ?: 0
                bottomMargin = (6 * density).roundToInt() + bottomInset
            }
        }
        // When nothing changed, the layoutParams are not reassigned, which avoids a needless
        // re-layout.
        val current = view.layoutParams as FrameLayout.LayoutParams
        if (current.width == params.width && current.height == params.height &&
            current.gravity == params.gravity && current.rightMargin == params.rightMargin &&
            current.bottomMargin == params.bottomMargin && current.topMargin == params.topMargin
        ) {
            return
        }
        view.layoutParams = params
    }

    /** 창 안 모든 chrome 의 기존 AdChoice 버튼을 떼어 [hiddenIcons] 에 보관한다. */
    private fun suppressLegacyIcon(layout: FrameLayout) {
        val chromes = ArrayList<DaroFullscreenChromeView>()
        // The search starts from rootView, so chromes outside the anchor in the same window are
        // also covered.
        collectChromeViews(chromes, layout.rootView)
        for (chromeView in chromes) {
            val button = chromeView.adChoiceButton
            // Only buttons still attached to their chrome are saved, so repeated calls do not
            // store a button twice.
            if (button.parent == chromeView) {
                hiddenIcons.add(FullscreenChromeHolder(chromeView, button, button.layoutParams))
                chromeView.removeView(button)
            }
        }
    }

    /** 트리를 뒤져 [DaroFullscreenChromeView] 를 모은다. */
    private fun collectChromeViews(
        out: MutableList<DaroFullscreenChromeView>,
        view: View,
    ) {
        if (view is DaroFullscreenChromeView) out += view
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) collectChromeViews(out, view.getChildAt(index))
        }
    }
}
