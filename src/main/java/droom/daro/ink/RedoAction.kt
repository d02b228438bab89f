/*
 * Wraps InkCanvasView.redo as a no-argument function object.
 */
package droom.daro.ink

internal class RedoAction(
    private val canvas: InkCanvasView,
) : () -> Unit {
    override fun invoke(): Unit = canvas.redo()
}
