/*
 * Places a small ad-information button over a target view and opens a screen for the impression's
 * URL when the button is tapped. attach stores a weak target and impression id, subscribes to
 * config changes and window attach events, then calls refresh. refresh resolves the URL, picks the
 * host FrameLayout and installs the button. A pre-draw listener on that layout then calls
 * reposition every frame. The button is placed either in the layout's top-right corner by margins
 * or by translation over the target's visible bounds. detach undoes all of it, and nothing is
 * shown until attach has run.
 */
package droom.daro.ad.adchoice

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import droom.daro.ad.debug.DaroLogger
import droom.daro.ad.interstitial.fullscreenActivityOrNull
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

internal class DaroAdChoiceEntrypoint(
    private val urlProvider: (String) -> String? = DaroAdChoiceConfig::urlFor,
    private val screenFactory: DaroAdChoiceScreenFactory = DaroAdChoiceDialogFactory(),
    private val obstacleProvider: (FrameLayout) -> List<Rect> = { emptyList() },
    private val insetsProvider: (FrameLayout) -> DaroAdChoiceInsets = { DaroAdChoiceInsets() },
    private val observe: ((() -> Unit)) -> (() -> Unit) = DaroAdChoiceConfig::observe,
    private val onSync: (FrameLayout) -> Unit = {},
    private val onButtonRemoved: (FrameLayout) -> Unit = {},
    private val keepInstalledWhenDisabled: Boolean = false,
    private val fullscreenPlacement: ((FrameLayout, View) -> Unit)? = null
) {
    // Held weakly so this object never keeps the target alive; a cleared reference makes refresh
    // detach everything.
    private var targetRef: WeakReference<View>? = null
    private var impressionId: String? = null
    private var screen: DaroAdChoiceScreen? = null
    private var screenUrl: String? = null
    private var installedButton: DaroAdChoiceInfoButton? = null
    private var layoutRef: WeakReference<FrameLayout>? = null
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    private var treeObserver: ViewTreeObserver? = null
    // Unsubscribe function returned by observe, called once in detach.
    private var cancelObserver: (() -> Unit)? = null
    private var attachListener: View.OnAttachStateChangeListener? = null
    // Changing it only refreshes while a target is attached. False resolves no URL, so the button
    // is removed, or kept but GONE when keepInstalledWhenDisabled is set.
    var presented: Boolean = true
        set(value) { if (field != value) { field = value; if (targetRef != null) refresh() } }
    // True only when the last refresh resolved a URL; false leaves an installed button hidden.
    private var hasContent: Boolean = false

    val infoButton: View? get() = installedButton

    val isAttached: Boolean get() = installedButton != null

    // Detaches first, so a second attach replaces the previous target, subscription and screen.
    fun attach(target: View, impressionId: String) {
        detach()
        targetRef = WeakReference(target)
        this.impressionId = impressionId
        cancelObserver = observe { refresh() }
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) { refresh() }
            // Leaving the window drops the screen and button but keeps the target, so a later
            // attach-to-window event installs them again through refresh.
            override fun onViewDetachedFromWindow(v: View) {
                screen?.dismiss(); screen = null; screenUrl = null
                removeInfoButton()
            }
        }
        attachListener = listener
        target.addOnAttachStateChangeListener(listener)
        refresh()
    }

    // Every step checks for null, so calling it repeatedly or before attach does nothing extra.
    fun detach() {
        screen?.dismiss(); screen = null; screenUrl = null
        removeInfoButton()
        cancelObserver?.invoke(); cancelObserver = null
        attachListener?.let { targetRef?.get()?.removeOnAttachStateChangeListener(it) }
        attachListener = null
        targetRef = null; impressionId = null; hasContent = false
    }

    internal fun refresh() {
        val target = targetRef?.get() ?: return detach()
        val currentImpressionId = impressionId ?: return detach()
        val resolvedUrl = if (presented) urlProvider(currentImpressionId) else null
        // Any change of URL, including to null, dismisses an open screen so it never keeps showing
        // an outdated URL.
        if (screen != null && resolvedUrl != screenUrl) { screen?.dismiss(); screen = null; screenUrl = null }
        if (resolvedUrl == null && !keepInstalledWhenDisabled) return removeInfoButton()
        hasContent = resolvedUrl != null
        // The button lives in the target itself when it is a FrameLayout, otherwise in the
        // nearest FrameLayout ancestor that is not a scroll view.
        val layout = (target as? FrameLayout) ?: findHostLayout(target) ?: return removeInfoButton()
        // If the host layout changed, the button and its pre-draw listener are taken off the old
        // layout before a new one is added.
        if (layoutRef?.get() !== layout) removeInfoButton()
        if (installedButton == null) addInfoButton(target, layout)
        reposition()
    }

    // Walks up the parents and skips any FrameLayout whose class or superclass simple name
    // contains "ScrollView", so subclasses of scroll views are skipped too.
    private fun findHostLayout(target: View): FrameLayout? {
        var parent: ViewParent? = target.parent
        while (parent != null) {
            if (parent is FrameLayout &&
                generateSequence<Class<*>>(parent.javaClass) { it.superclass }
                    .none { it.simpleName.contains("ScrollView") }
            ) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    internal fun reposition() {
        val target = targetRef?.get() ?: return
        val container = layoutRef?.get() ?: return
        val button = installedButton ?: return
        onSync(container)
        // Re-adds the button with its existing params if it was removed from the container
        // elsewhere.
        if (button.parent !== container) container.addView(button, button.layoutParams)
        if (!hasContent) return run { button.visibility = View.GONE }
        // When the target is the host layout itself the button is anchored to its top-right;
        // otherwise it follows the target's visible bounds inside the host layout.
        if (target === container) {
            button.visibility = View.VISIBLE
            fullscreenPlacement?.let {
                it(container, button)
                return
            }
            // Before the first layout the size is zero; the next pre-draw call retries.
            if (container.width == 0 || container.height == 0) return
            val insets = insetsProvider(container)
            // A 4 dp inset, e.g. 11 px at density 2.75.
            val inset = (4 * container.resources.displayMetrics.density).roundToInt()
            val resolved = DaroAdChoicePlacement.resolve(
                container.width,
                container.height,
                button.sizePx,
                inset,
                insets.top,
                insets.right,
                obstacleProvider(container)
            )
            val lp = button.layoutParams as FrameLayout.LayoutParams
            // Assigning layoutParams requests a new layout, so it is skipped when the margins are
            // unchanged to avoid relayout on every pre-draw.
            if (lp.rightMargin == resolved.rightMargin && lp.topMargin == resolved.topMargin) return
            lp.rightMargin = resolved.rightMargin
            lp.topMargin = resolved.topMargin
            button.layoutParams = lp
            return
        }
        val bounds = Rect()
        // getGlobalVisibleRect returns false when the target is fully clipped; bounds are then in
        // window coordinates.
        if (!target.isShown || !target.getGlobalVisibleRect(bounds) || bounds.isEmpty) {
            button.visibility = View.INVISIBLE
            return
        }
        val inset = (4 * container.resources.displayMetrics.density).roundToInt()
        // The visible area must fit the button plus an inset on both sides. At density 2.75 that
        // is 55 + 2·11 = 77 px in each dimension.
        if (bounds.width() < button.sizePx + inset * 2 || bounds.height() < button.sizePx + inset * 2) {
            button.visibility = View.INVISIBLE
            return
        }
        button.visibility = View.VISIBLE
        val location = IntArray(2)
        container.getLocationInWindow(location)
        // Offset of the visible bounds from the container origin; obstacles are shifted by it so
        // placement works relative to the visible area.
        val dx = bounds.left - location[0]
        val dy = bounds.top - location[1]
        val obstacles = obstacleProvider(container).map {
            Rect(it).apply { offset(-dx, -dy) }
        }
        val resolved = DaroAdChoicePlacement.resolve(
            bounds.width(),
            bounds.height(),
            button.sizePx,
            (4 * container.resources.displayMetrics.density).roundToInt(),
            0,
            0,
            obstacles
        )
        // Right-aligns inside the visible bounds. With dx 200, width 400, rightMargin 11 and size
        // 55, translationX = 200 + 400 − 11 − 55 = 534.
        button.translationX = (dx + bounds.width() - resolved.rightMargin - button.sizePx).toFloat()
        button.translationY = (dy + resolved.topMargin).toFloat()
    }

    private fun addInfoButton(target: View, container: FrameLayout) {
        val ctx = container.context
        val button = DaroAdChoiceInfoButton(ctx)
        // Tapping the button opens the screen.
        button.setOnClickListener { showScreen() }
        // Anchored top-right with margins when the target is the host layout itself,
        // top-left otherwise (positioned later through translation).
        val trailingAnchored = target === container
        val density = container.resources.displayMetrics.density
        val inset = (4 * density).roundToInt()
        val lp = FrameLayout.LayoutParams(
            button.sizePx, button.sizePx,
            if (trailingAnchored) Gravity.TOP or Gravity.RIGHT else Gravity.TOP or Gravity.LEFT
        )
        if (trailingAnchored) {
            lp.topMargin = inset
            lp.rightMargin = inset
        }
        container.addView(button, lp)
        // Returns true so the frame still draws after the button has been repositioned.
        val listener = ViewTreeObserver.OnPreDrawListener { reposition(); true }
        val observer = container.viewTreeObserver
        observer.addOnPreDrawListener(listener)
        // Recorded so removeInfoButton can later undo the view and the listener.
        installedButton = button
        layoutRef = WeakReference(container)
        preDrawListener = listener
        treeObserver = observer
    }

    // Fields are cleared first so the object reads as detached even mid-removal. The listener is
    // removed from the stored observer and from the container's current one, since the two can
    // differ. Only live observers are touched, because a dead ViewTreeObserver throws.
    private fun removeInfoButton() {
        val button = installedButton ?: return
        val container = layoutRef?.get()
        val listener = preDrawListener
        val observer = treeObserver
        installedButton = null; layoutRef = null; preDrawListener = null; treeObserver = null
        if (listener != null && observer != null) {
            val containerObserver = container?.viewTreeObserver
            if (observer.isAlive) observer.removeOnPreDrawListener(listener)
            if (containerObserver != null && containerObserver !== observer && containerObserver.isAlive) {
                containerObserver.removeOnPreDrawListener(listener)
            }
        }
        (button.parent as? ViewGroup)?.removeView(button)
        // Notified only when the container is still reachable.
        container?.let(onButtonRemoved)
    }

    // Opens at most one screen at a time, using the URL resolved at tap time. It needs an Activity
    // from the target's context, and a null from the factory shows nothing.
    private fun showScreen() {
        if (screen != null) return
        val currentImpressionId = impressionId ?: return
        val resolvedUrl = urlProvider(currentImpressionId) ?: return
        val activity = targetRef?.get()?.context?.fullscreenActivityOrNull()
        if (activity == null) { DaroLogger.error("DaroAdChoice", "AdChoice screen requires an active Activity context"); return }
        // The dismiss callback only clears the state while it still belongs to this screen.
        var shown: DaroAdChoiceScreen? = null
        val created = screenFactory.create(activity, resolvedUrl) {
            if (screen === shown) { screen = null; screenUrl = null }
        } ?: return
        // Assigned after create so the dismiss callback can compare against it.
        shown = created
        screen = created
        screenUrl = resolvedUrl
        created.show()
    }

    companion object {
        /**
         * Returns the view's rect relative to host using window locations, or null when it is not
         * shown or has zero size. E.g. host at (0,100) and a 30×20 view at (40,160) give
         * Rect(40,60,70,80).
         */
        fun boundsIn(host: View, view: View?): Rect? {
            if (view == null || !view.isShown || view.width == 0 || view.height == 0) return null
            val hostLocation = IntArray(2)
            host.getLocationInWindow(hostLocation)
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val left = location[0] - hostLocation[0]
            val top = location[1] - hostLocation[1]
            return Rect(left, top, left + view.width, top + view.height)
        }
    }

}
