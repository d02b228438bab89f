/*
 * Hosts an ad inside a FrameLayout. Each ad loads into a fresh internal b_2 view, which replaces
 * the shown one only after its state flow reports ready, so the current ad stays visible
 * meanwhile. Subclasses supply the ad loader and refresh interval, and the inner view forwards
 * callbacks to the current listener. load, destroy and the inner view's onDestroy all share and
 * cancel loadingJob.
 */
package droom.daro.lib.loader

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import droom.daro.core.view.a_2
import droom.daro.core.view.b_2
import droom.daro.lib.adunit.DaroAdUnit
import droom.daro.lib.model.DaroError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class DaroAdView<out R : DaroAdUnit> : FrameLayout {

    private var loadingJob: Job? = null

    /**
     * View still loading and not yet shown; a newer load destroys it before starting its own.
     */
    private var pendingAdView: b_2? = null

    private var daroListener: DaroAdViewListener? = null

    /**
     * Assigning non-null clears all children and adds the view to fill the frame; assigning null
     * leaves the current children in place.
     */
    private var internalAdView: b_2? = null
        set(value) {
            field = value

            if (value != null) {
                removeAllViews()

                value.layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )

                addView(value)
            }
        }

    var autoDetectLifecycle: Boolean = true
        set(value) {
            field = value
            // Only the shown view is updated here; a pending view gets the value when it is
            // swapped in.
            internalAdView?.autoDetectLifecycle = autoDetectLifecycle
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun load(adUnit: @UnsafeVariance R) {
        // Drop any earlier load still in flight, so two pending views never race to replace the
        // shown one.
        loadingJob?.cancel()
        loadingJob = null
        pendingAdView?.destroy()

        val newAdView = buildInternalAdView(adUnit)
        pendingAdView = newAdView

        // Swap in the new view once it reports a loaded state, then stop collecting
        loadingJob = CoroutineScope(Dispatchers.Main).launch {
            newAdView.adViewStateFlow.collect { state ->
                if (state.c()) {
                    internalAdView?.destroy()

                    internalAdView = newAdView
                    pendingAdView = null

                    newAdView.autoDetectLifecycle = autoDetectLifecycle

                    // The collector cancels itself after the swap, so later states of the same
                    // view do not repeat it.
                    loadingJob?.cancel()
                    loadingJob = null
                }
            }
        }
    }

    fun destroy() = run {
        loadingJob?.cancel()
        loadingJob = null
        pendingAdView?.destroy()
        pendingAdView = null
        internalAdView?.destroy()
    }

    fun pause() = internalAdView?.pause()

    fun resume() = internalAdView?.resume()

    /**
     * The forwarding listener reads this field at each callback, so a listener set after load
     * still gets events.
     */
    fun setListener(listener: DaroAdViewListener) = run { daroListener = listener }

    protected abstract fun buildAdLoader(
        adUnit: @UnsafeVariance R,
        listener: a_2.a_3,
        daroAdViewListener: DaroAdViewListener
    ): a_2

    protected abstract fun getRefreshSeconds(adUnit: @UnsafeVariance R): Int

    private fun buildInternalAdView(adUnit: @UnsafeVariance R) = InternalAdView(adUnit, context)

    private inner class InternalAdView(
        private val adUnit: @UnsafeVariance R,
        context: Context
    ) : b_2(context) {
        override fun buildAdLoader(listener: a_2.a_3): a_2 = this@DaroAdView.buildAdLoader(
            adUnit = adUnit,
            listener = listener,
            daroAdViewListener = object : DaroAdViewListener {
                override fun onAdClicked() {
                    daroListener?.onAdClicked()
                }

                override fun onAdFailedToLoad(err: DaroError) {
                    daroListener?.onAdFailedToLoad(err)
                }

                override fun onAdImpression() {
                    daroListener?.onAdImpression()
                }

                override fun onAdLoaded() {
                    daroListener?.onAdLoaded()
                }
            }
        )

        override val adUnitName: String = adUnit.placementName

        // Read once when the inner view is built, so a changed value reaches only views from later
        // loads.
        override val refreshSeconds: Int = getRefreshSeconds(adUnit)

        override fun onResume() = Unit

        override fun onPause() = Unit

        // Stops the outer view's state collection when this inner view is destroyed.
        override fun onDestroy() {
            loadingJob?.cancel()
            loadingJob = null
        }

        override val adLogger: zp.a_2 = InternalDaroLogger
    }

    interface DaroAdViewListener {
        fun onAdClicked()

        fun onAdFailedToLoad(err: DaroError)

        fun onAdImpression()

        fun onAdLoaded()
    }
}
