package com.briletia.passiontimerscoped.presentation.components

import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview of a component on a small round watch face.
 */
@Preview(device = "id:wearos_small_round", showSystemUi = true, backgroundColor = 0xff000000, showBackground = true)
annotation class MyPreviews
