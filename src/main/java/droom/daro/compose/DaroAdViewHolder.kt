/*
 * Holds one ad view with the unit it was built for. Callers check isBoundTo, call rebind to swap
 * in a freshly attached view, and call release to destroy it.
 */
package droom.daro.compose

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import droom.daro.core.adunit.DaroViewAdUnit
import droom.daro.view.DaroAdView

@PublishedApi
internal class DaroAdViewHolder<U : DaroViewAdUnit, V : DaroAdView<*, *>> {
    private var adUnit: U? = null
    var adView: V? = null
        private set

    /**
     * This is false before the first rebind and after release, because the view and unit are null
     * then.
     */
    fun isBoundTo(adUnit: U): Boolean = adView != null && this.adUnit == adUnit

    fun rebind(
        container: FrameLayout,
        adUnit: U,
        create: (Context) -> V,
    ): V {
        // The previous view is destroyed before the container is cleared and the new view is
        // created.
        adView?.destroy()
        container.removeAllViews()
        val view = create(container.context)
        container.addView(view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER,
        ))
        this.adUnit = adUnit
        adView = view
        return view
    }

    fun release() {
        adView?.destroy()
        adView = null
        adUnit = null
    }
}
