// Stand-in for androidx.ink's canvas renderer (not served by any registry here): draws a stroke as
// a round-capped polyline through its inputs in the brush's colour and size, mapped to the screen by
// the given transform.
package androidx.ink.rendering.android.canvas

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import androidx.ink.strokes.Stroke

class CanvasStrokeRenderer private constructor() {
    fun draw(canvas: Canvas, stroke: Stroke, strokeToScreenTransform: Matrix) {
        val inputs = stroke.inputs
        if (inputs.isEmpty()) return
        val path = Path()
        path.moveTo(inputs[0].x, inputs[0].y)
        // A single input is drawn as a dot.
        if (inputs.size == 1) path.lineTo(inputs[0].x + 0.01f, inputs[0].y)
        for (i in 1 until inputs.size) path.lineTo(inputs[i].x, inputs[i].y)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            strokeWidth = stroke.brush.size
            color = stroke.brush.colorIntArgb
        }
        canvas.save()
        canvas.concat(strokeToScreenTransform)
        canvas.drawPath(path, paint)
        canvas.restore()
    }

    companion object {
        @JvmStatic
        fun create(): CanvasStrokeRenderer = CanvasStrokeRenderer()
    }
}
