// Stand-in for androidx.ink's stroke classes (not served by any registry here): a stroke is a
// brush and the batch of inputs it was drawn with. Inputs must keep one tool type and go forward
// in time, as in the real library, else add() throws IllegalArgumentException.
package androidx.ink.strokes

import androidx.ink.brush.Brush
import androidx.ink.brush.InputToolType

class StrokeInput(val x: Float, val y: Float, val elapsedTimeMillis: Long, val toolType: InputToolType, val pressure: Float)

open class StrokeInputBatch internal constructor(protected val inputs: MutableList<StrokeInput>) {
    val size: Int get() = inputs.size

    fun isEmpty(): Boolean = inputs.isEmpty()

    operator fun get(index: Int): StrokeInput = inputs[index]
}

class MutableStrokeInputBatch : StrokeInputBatch(mutableListOf()) {
    fun add(type: InputToolType, x: Float, y: Float, elapsedTimeMillis: Long, pressure: Float = -1f): MutableStrokeInputBatch {
        val last = inputs.lastOrNull()
        require(x.isFinite() && y.isFinite()) { "non-finite position" }
        require(last == null || last.toolType == type) { "tool type changed within a stroke" }
        require(last == null || elapsedTimeMillis >= last.elapsedTimeMillis) { "inputs go back in time" }
        inputs.add(StrokeInput(x, y, elapsedTimeMillis, type, pressure))
        return this
    }
}

class Stroke(val brush: Brush, inputs: StrokeInputBatch) {
    val inputs: StrokeInputBatch = StrokeInputBatch((0 until inputs.size).mapTo(mutableListOf()) { inputs[it] })
}
