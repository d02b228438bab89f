package com.briletia.passiontimerscoped.presentation.ui.pager

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.briletia.passiontimerscoped.presentation.components.CustomTimeText
import com.briletia.passiontimerscoped.presentation.ui.error.ErrorMessageScreen
import com.briletia.passiontimerscoped.presentation.ui.error.ErrorMessageViewModel

/**
 * Holds the composable lambdas as single instances, so the pager receives the same objects on
 * every recomposition.
 */
object ComposableSingletonsMainPagerScreenKt {
    // Time text shown on top of the pager
    internal val lambda_1: @Composable () -> Unit = {
        CustomTimeText(true)
    }

    // Error screen backed by a Hilt-provided view model
    internal val lambda_2: @Composable () -> Unit = {
        ErrorMessageScreen(hiltViewModel<ErrorMessageViewModel>())
    }
}
