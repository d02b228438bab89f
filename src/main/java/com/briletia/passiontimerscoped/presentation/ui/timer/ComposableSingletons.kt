package com.briletia.passiontimerscoped.presentation.ui.timer

import androidx.compose.runtime.Composable

import com.briletia.passiontimerscoped.presentation.components.CustomTimeText

/**
 * Shared composable lambda that draws the time text in ambient style.
 */
object `ComposableSingletons$TimerScreenKt` {
    /**
     * Held as one instance, so every caller reuses the same lambda instead of building a new one.
     */
    internal val lambda_1: @Composable () -> Unit = {
        CustomTimeText(true)
    }
}
