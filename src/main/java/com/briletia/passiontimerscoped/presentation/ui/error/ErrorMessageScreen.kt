package com.briletia.passiontimerscoped.presentation.ui.error

import androidx.compose.runtime.Composable
import com.briletia.passiontimerscoped.presentation.components.CustomTimeText

/**
 * Top-level so one lambda instance is shared across every recomposition.
 */
val errorMessageScreenLambda1: @Composable () -> Unit = {
    CustomTimeText(true)
}
