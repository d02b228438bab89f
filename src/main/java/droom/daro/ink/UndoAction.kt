/*
 * Wraps InkCanvasView.undo as a no-argument function object.
 */
package droom.daro.ink

internal class UndoAction(
    private val canvas: InkCanvasView,
) : () -> Unit {
    override fun invoke(): Unit = canvas.undo()
}
