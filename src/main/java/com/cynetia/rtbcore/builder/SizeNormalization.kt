/*
 * Converts a DaroAdSize from its declared unit to dips or to device pixels, using the
 * ScreenInfoSnapshot density and point scale, and rounds every derived value with roundHalfUp.
 */
package com.cynetia.rtbcore.builder

import com.cynetia.rtbcore.provider.ScreenInfoSnapshot
import com.cynetia.rtbcore.request.DaroAdSize
import com.cynetia.rtbcore.request.DaroSizeUnit

internal fun normalizeSizeToDips(
    size: DaroAdSize,
    screen: ScreenInfoSnapshot,
): Pair<Int, Int> {
    return when (size.unit) {
        DaroSizeUnit.DENSITY_INDEPENDENT,
        DaroSizeUnit.POINT,
        -> size.width to size.height

        DaroSizeUnit.PIXEL -> {
            // A non-finite or non-positive density cannot be divided by, so the size becomes 0 by
            // 0.
            if (!screen.density.isFinite() || screen.density <= 0.0) {
                0 to 0
            } else {
                // Example: 301 by 250 pixels at density 2.0 gives 150.5 by 125.0, which rounds to
                // 151 by 125.
                roundHalfUp(size.width / screen.density) to roundHalfUp(size.height / screen.density)
            }
        }
    }
}

internal fun normalizeSizeToPixels(
    size: DaroAdSize,
    screen: ScreenInfoSnapshot,
): Pair<Int, Int> {
    return when (size.unit) {
        DaroSizeUnit.PIXEL -> size.width to size.height
        // Density is not checked here, so it scales the product as given.
        DaroSizeUnit.DENSITY_INDEPENDENT ->
            roundHalfUp(size.width * screen.density) to roundHalfUp(size.height * screen.density)
        DaroSizeUnit.POINT ->
            roundHalfUp(size.width * screen.pointScale) to roundHalfUp(size.height * screen.pointScale)
    }
}

/**
 * Halves round toward positive infinity, so 2.5 becomes 3 and -2.5 becomes -2.
 */
internal fun roundHalfUp(value: Double): Int = kotlin.math.floor(value + 0.5).toInt()
