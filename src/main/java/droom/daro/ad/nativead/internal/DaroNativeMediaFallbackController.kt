/*
 * Switches a native ad container between a media view and fallback views as media loading succeeds
 * or fails. It starts with the media hidden and the fallback shown; loaded swaps to the media, and
 * failed hides the media again. After destroy, both callbacks do nothing.
 */
package droom.daro.ad.nativead.internal

import android.view.View

public class DaroNativeMediaFallbackController(
    private val container: View,
    private val fallbackViews: List<View>,
    private val mediaView: View,
) {
    private var showingFallback = false
    private var destroyed = false

    val isDisplayingFallback: Boolean
        get() = showingFallback

    init {
        mediaView.visibility = View.GONE
        updateFallbackVisibility()
    }

    fun loaded() {
        if (destroyed) {
            return
        }
        showingFallback = false
        fallbackViews.forEach { it.visibility = View.GONE }
        mediaView.visibility = View.VISIBLE
        container.visibility = View.VISIBLE
    }

    fun failed() {
        if (destroyed) {
            return
        }
        mediaView.visibility = View.GONE
        updateFallbackVisibility()
    }

    /**
     * With restoreFallback the fallback is shown as it is on failure; otherwise everything, the
     * container included, is hidden.
     */
    fun destroy(restoreFallback: Boolean) {
        if (destroyed) {
            return
        }
        destroyed = true
        mediaView.visibility = View.GONE
        if (restoreFallback) {
            updateFallbackVisibility()
            return
        }
        showingFallback = false
        fallbackViews.forEach { it.visibility = View.GONE }
        container.visibility = View.GONE
    }

    /**
     * With no fallback views the container is hidden, so no empty container is shown, and
     * isDisplayingFallback reads false.
     */
    private fun updateFallbackVisibility() {
        showingFallback = fallbackViews.isNotEmpty()
        fallbackViews.forEach { it.visibility = View.VISIBLE }
        container.visibility = if (fallbackViews.isEmpty()) View.GONE else View.VISIBLE
    }
}
