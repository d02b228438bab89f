// Stand-in for androidx.ink's brush classes (androidx.ink is not served by any registry here):
// only the members the tablet ink canvas calls. A brush is a family, an ARGB colour and a size.
package androidx.ink.brush

enum class InputToolType { UNKNOWN, MOUSE, TOUCH, STYLUS }

enum class SelfOverlap { ANY, ACCUMULATE, DISCARD }

/** How a stroke is drawn: a highlighter's overlapping parts are not painted twice (DISCARD). */
class BrushFamily internal constructor(val name: String, val selfOverlap: SelfOverlap)

object StockBrushes {
    class HighlighterVersion private constructor() { companion object { @JvmField val V1 = HighlighterVersion() } }
    class PressurePenVersion private constructor() { companion object { @JvmField val V1 = PressurePenVersion() } }

    @JvmStatic
    fun highlighter(selfOverlap: SelfOverlap = SelfOverlap.ANY, version: HighlighterVersion = HighlighterVersion.V1): BrushFamily =
        BrushFamily("highlighter", selfOverlap)

    @JvmStatic
    fun pressurePen(version: PressurePenVersion = PressurePenVersion.V1): BrushFamily = BrushFamily("pressurePen", SelfOverlap.ANY)
}

class Brush private constructor(val family: BrushFamily, val colorIntArgb: Int, val size: Float, val epsilon: Float) {
    companion object {
        @JvmStatic
        fun createWithColorIntArgb(family: BrushFamily, colorIntArgb: Int, size: Float, epsilon: Float): Brush {
            require(size > 0f && epsilon > 0f && epsilon <= size) { "size and epsilon must be positive, epsilon <= size" }
            return Brush(family, colorIntArgb, size, epsilon)
        }
    }
}
