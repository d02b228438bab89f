/*
 * Holds one stroke's points and style, and lazily builds an androidx.ink Stroke from them. Each
 * point is shifted by the offset and scaled by the paper size, and the result is cached in
 * cachedPath so later calls reuse it.
 */
package droom.daro.ink

import androidx.ink.brush.InputToolType
import androidx.ink.strokes.MutableStrokeInputBatch
import androidx.ink.strokes.Stroke
import kotlin.jvm.Volatile

data class InkStroke(
    val tool: String,
    val sourceColorHex: String,
    val displayColorHex: String,
    val widthFactor: Float,
    val points: List<InkPoint>,
    val brushType: String? = null,
    val paperWidth: Float = 1f,
    val paperHeight: Float = 1f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
) {
    /**
     * Only toPath writes this. It is not a constructor property, so data-class equals, hashCode
     * and copy ignore it, and a copy starts with no cache.
     */
    @Volatile
    var cachedPath: Stroke? = null

    /** 紙ローカル座標の描画用ストロークを構築してキャッシュする。ブラシ種別か点が無い場合はnull。 */
    fun toPath(): Stroke? {
        val brush = brushType ?: return null
        if (points.isEmpty()) return null
        // The cache is checked after the brush and empty checks, so a null brushType or no points
        // always returns null.
        cachedPath?.let { return it }
        val builder = MutableStrokeInputBatch()
        for (point in points) {
            try {
                // For example, x=0.6, offsetX=0.1 and paperWidth=800 give (0.6-0.1)*800=400, and a
                // pressure of 1.3 is clamped to 1.
                builder.add(
                    InputToolType.STYLUS,
                    (point.x - offsetX) * paperWidth,
                    (point.y - offsetY) * paperHeight,
                    point.time,
                    pressure = point.pressure.coerceIn(0f, 1f),
                )
            } catch (e: IllegalArgumentException) {
                // 追加できない点は読み飛ばす
            }
        }
        // When builder.isEmpty() is true, null is returned and nothing is cached, so the next call
        // builds again.
        if (builder.isEmpty()) return null
        // Brush width is paperWidth*widthFactor, so it scales with the paper just as the
        // coordinates do.
        val path = Stroke(
            InkUtils.brush(brush, displayColorHex, paperWidth * widthFactor),
            builder,
        )
        cachedPath = path
        return path
    }
}
