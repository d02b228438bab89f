package com.cynetia.rtbcore.provider

/**
 * Screen dimensions and density.
 *
 * @property widthPx Screen width in pixels.
 * @property heightPx Screen height in pixels.
 * @property density Density scale factor for the screen.
 * @property pointScale Point scale of the screen.
 * @property ppi Optional screen density in pixels per inch.
 */
public data class ScreenInfoSnapshot(
    val widthPx: Int,
    val heightPx: Int,
    val density: Double,
    val pointScale: Double,
    val ppi: Int? = null,
)
