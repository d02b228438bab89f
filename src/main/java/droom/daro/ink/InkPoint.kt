/*
 * A single input sample: position, a timestamp defaulting to 0 and pressure defaulting to 1.
 */
package droom.daro.ink

data class InkPoint(
    val x: Float,
    val y: Float,
    val time: Long = 0L,
    val pressure: Float = 1f,
)
