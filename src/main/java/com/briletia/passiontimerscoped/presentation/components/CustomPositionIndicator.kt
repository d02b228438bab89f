package com.briletia.passiontimerscoped.presentation.components

import androidx.compose.runtime.Composable
import androidx.wear.compose.material.PositionIndicator
import androidx.wear.compose.material.ScalingLazyListState

@Composable
fun CustomPositionIndicator(
    // A boolean that represents the visibility of the PositionIndicator
    visible: Boolean,
    // ScalingLazyListState is used to animate the position indicator based on scrolling
    scalingLazyListState: ScalingLazyListState,
) {
    // When hidden, nothing is composed at all, so the indicator appears and disappears without any
    // fade.
    if (visible) {
        PositionIndicator(
            scalingLazyListState = scalingLazyListState,
        )
    }
}

/**
 * Uses a fresh list state, so the preview shows the indicator for an unscrolled list.
 */
@MyPreviews
@Composable
fun PreviewPositionIndicator() {
    CustomPositionIndicator(
        visible = true,
        scalingLazyListState = ScalingLazyListState(),
    )
}
