package com.briletia.passiontimerscoped.presentation.components

import androidx.compose.runtime.Composable
import androidx.wear.compose.material.Vignette
import androidx.wear.compose.material.VignettePosition

@Composable
fun CustomVignette(
    // A boolean that represents the visibility of the Vignette offset
    visible: Boolean,
    // VignettePosition is used to apply the Vignette offset to custom parts of the screen
    vignettePosition: VignettePosition,
) {
    // When hidden, no vignette is composed, so the screen edges get no darkening at all.
    if (visible) {
        Vignette(vignettePosition = vignettePosition)
    }
}

@MyPreviews
@Composable
fun PreviewCustomVignette(){
    // The preview shows the vignette on both the top and bottom edges.
    CustomVignette(
        visible = true,
        vignettePosition = VignettePosition.TopAndBottom
    )
}
