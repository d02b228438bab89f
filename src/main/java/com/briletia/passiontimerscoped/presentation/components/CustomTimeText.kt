/*
 * Shows the Wear TimeText clock, fading it in or out whenever the visible flag changes.
 */
package com.briletia.passiontimerscoped.presentation.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.wear.compose.material.TimeText

@Composable
fun CustomTimeText(
    // A boolean that represents the visibility of the TimeText
    visible: Boolean,
) {
    // While fading out, TimeText stays composed until the exit animation ends.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        TimeText()
    }
}

@MyPreviews
@Composable
fun PreviewCustomTimeText(){
    CustomTimeText(visible = true)
}
