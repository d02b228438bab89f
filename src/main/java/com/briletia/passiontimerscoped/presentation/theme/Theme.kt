package com.briletia.passiontimerscoped.presentation.theme

import androidx.compose.runtime.Composable
import androidx.wear.compose.material.Colors
import androidx.wear.compose.material.MaterialTheme

/**
 * The wear app's theme: Wear Material on a black background.
 */
@Composable
fun WearAppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colors = Colors(), content = content)
}
