/*
 * Groups a digest byte array with strokes, a string-to-string colour map and a point count.
 */
package droom.daro.ink

class InkSnapshot(
    val digest: ByteArray,
    val strokes: List<InkStroke>,
    val colors: Map<String, String>,
    val pointCount: Long,
)
