/*
 * Tests whether a view point lies inside a rotated rectangle whose centre and width are fractions
 * of the view size. The point is rotated by -rotation about the centre, then compared against
 * halfW and halfW/aspectRatio, with aspectRatio floored at 0.1.
 */
package droom.daro.ink

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

data class StickerHitRegion(
    val objectId: String,
    val x: Float,
    val y: Float,
    val widthFactor: Float,
    val rotation: Float,
    val aspectRatio: Float,
) {
    /** 正規化座標の中心から回転を逆算し、点が矩形内にあるか判定する。 */
    fun hitTest(px: Float, py: Float, width: Int, height: Int): Boolean {
        if (width <= 0 || height <= 0) return false
        val dx = px - x * width
        val dy = py - y * height
        val cosR = cos(-rotation)
        val sinR = sin(-rotation)
        val localX = dx * cosR - dy * sinR
        val localY = dx * sinR + dy * cosR
        val halfW = width * widthFactor / 2f
        val h = halfW / aspectRatio.coerceAtLeast(0.1f)
        return abs(localX) <= halfW && abs(localY) <= h
    }
}
