package com.kakao.adfit.view

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * Whether a tracked view is in the foreground: attached, visible, shown, in a focused window and
 * not empty. [onChanged] runs each time that changes.
 */
class ViewForegroundState(private val onChanged: () -> Unit) {
    var isAttached: Boolean by flag()
    var isVisible: Boolean by flag()
    var isShown: Boolean by flag()
    var isFocused: Boolean by flag()
    var hasSize: Boolean by flag()
    var isForeground = false
        private set

    private fun flag(): ReadWriteProperty<Any?, Boolean> = Delegates.observable(false) { _, _, _ ->
        val foreground = isAttached && isVisible && isShown && isFocused && hasSize
        if (foreground != isForeground) {
            isForeground = foreground
            onChanged()
        }
    }
}
