/*
 * Rebuilds Android MotionEvents from pointer data sent as maps, so touches can be replayed into a
 * native view. When given a positive eventId, dispatchTouch pops the original event from Flutter's
 * MotionEventTracker. It then builds a single-pointer event through toMotionEvent, dispatches it,
 * and recycles both events. toMotionEvent scales logical values by display density. For
 * ACTION_MOVE, it also replays the original's in-range historical samples as batches, mapping each
 * sample's offset from the original's current position through a 2x2 matrix onto the new position.
 */
package droom.daro.ink

import android.view.MotionEvent
import android.view.View
import io.flutter.embedding.android.MotionEventTracker

/** 引数マップからMotionEventを組み立て、ビューへ配送する。 */
object PointerEventCodec {
    fun toMotionEvent(
        args: Map<*, *>,
        original: MotionEvent?,
        density: Float,
    ): MotionEvent {
        val coords = args["coords"] as List<*>
        // historyTransform is read as a row-major 2x2 matrix [a, b, c, d], and only its first four
        // entries are used.
        val transform = (args["historyTransform"] as List<*>).map {
            (it as Number).toFloat()
        }
        // originalPointerId locates the matching pointer in the original event. With no original
        // or an unknown id, the index is -1, which disables both the axis merge and history
        // replay.
        val pointerIndex = original?.findPointerIndex(
            (args["originalPointerId"] as Number).toLong().toInt(),
        ) ?: -1
        val pointerCoords = toPointerCoords(coords, density).let { dispatch ->
            if (original == null || pointerIndex < 0) {
                dispatch
            } else {
                // Keeps the original's other axes, such as pressure and size, but replaces x and y
                // with the density-scaled values from the args.
                MotionEvent.PointerCoords().also {
                    original.getPointerCoords(pointerIndex, it)
                    it.x = dispatch.x
                    it.y = dispatch.y
                }
            }
        }
        val properties = MotionEvent.PointerProperties().apply {
            id = (args["pointerId"] as Number).toLong().toInt()
            toolType = (args["toolType"] as Number).toLong().toInt()
        }
        val historyIndices = getHistoryIndices(args, original, pointerIndex)
        val first = historyIndices.firstOrNull()
        // When history exists, the event starts at the earliest kept historical time with that
        // sample. The args' eventTime sample is appended last, so samples stay in time order.
        val event = MotionEvent.obtain(
            (args["downTime"] as Number).toLong(),
            first?.let { original!!.getHistoricalEventTime(it) }
                ?: (args["eventTime"] as Number).toLong(),
            (args["action"] as Number).toLong().toInt(),
            1,
            arrayOf(properties),
            arrayOf(first?.let {
                transformHistoricalCoords(original!!, pointerIndex, pointerCoords, transform, it)
            } ?: pointerCoords),
            0,
            (args["buttons"] as Number).toLong().toInt(),
            1f,
            1f,
            original?.deviceId ?: 0,
            0,
            (args["source"] as Number).toLong().toInt(),
            0,
        )
        historyIndices.drop(1).forEach { index ->
            event.addBatch(
                original!!.getHistoricalEventTime(index),
                arrayOf(
                    transformHistoricalCoords(
                        original,
                        pointerIndex,
                        pointerCoords,
                        transform,
                        index,
                    ),
                ),
                0,
            )
        }
        if (first != null) {
            event.addBatch((args["eventTime"] as Number).toLong(), arrayOf(pointerCoords), 0)
        }
        return event
    }

    /** 履歴点の元位置からのずれを変換行列で現在座標へ写す。 */
    private fun transformHistoricalCoords(
        original: MotionEvent,
        pointerIndex: Int,
        current: MotionEvent.PointerCoords,
        transform: List<Float>,
        historyIndex: Int,
    ): MotionEvent.PointerCoords {
        val historical = MotionEvent.PointerCoords()
        original.getHistoricalPointerCoords(pointerIndex, historyIndex, historical)
        val deltaX = historical.x - original.getX(pointerIndex)
        val deltaY = historical.y - original.getY(pointerIndex)
        // For example, with the identity transform [1,0,0,1], the original at (100,100), a
        // historical sample at (90,95) and current (200,300), the result is (190,295).
        historical.x = current.x + transform[0] * deltaX + transform[1] * deltaY
        historical.y = current.y + transform[2] * deltaX + transform[3] * deltaY
        return historical
    }

    private fun getHistoryIndices(
        args: Map<*, *>,
        original: MotionEvent?,
        pointerIndex: Int,
    ): List<Int> {
        if (original == null || pointerIndex < 0) return emptyList()
        val action = (args["action"] as Number).toInt()
        if (action != MotionEvent.ACTION_MOVE) return emptyList()
        val downTime = (args["downTime"] as Number).toLong()
        val finalEventTime = (args["eventTime"] as Number).toLong()
        // Only samples timed within downTime..eventTime inclusive are kept. For example, history
        // times 10, 20 and 30 with downTime 5 and eventTime 25 keep indices 0 and 1.
        return (0 until original.historySize).filter { index ->
            val time = original.getHistoricalEventTime(index)
            time in downTime..finalEventTime
        }
    }

    private fun getFloat(values: List<*>, index: Int): Float = (values[index] as Number).toFloat()

    /**
     * Expects at least nine numbers in this order. Orientation, pressure and size are left
     * unscaled, while lengths and position are multiplied by density, so x=100 at density 2.5
     * becomes 250.
     */
    fun toPointerCoords(values: List<*>, density: Float): MotionEvent.PointerCoords =
        MotionEvent.PointerCoords().apply {
            orientation = getFloat(values, 0)
            pressure = getFloat(values, 1)
            size = getFloat(values, 2)
            toolMajor = getFloat(values, 3) * density
            toolMinor = getFloat(values, 4) * density
            touchMajor = getFloat(values, 5) * density
            touchMinor = getFloat(values, 6) * density
            x = getFloat(values, 7) * density
            y = getFloat(values, 8) * density
        }

    /** 単発のタッチをビューへ配送し、履歴件数を返す。 */
    fun dispatchTouch(view: View, args: Map<*, *>): Int {
        // A missing or non-positive eventId means there is no original event, so no history is
        // replayed.
        val eventId = (args["eventId"] as? Number)?.toLong() ?: 0L
        val original = if (eventId > 0L) {
            MotionEventTracker.getInstance().pop(MotionEventTracker.MotionEventId.from(eventId))
        } else null
        return try {
            val event = toMotionEvent(args, original, view.resources.displayMetrics.density)
            try {
                view.dispatchTouchEvent(event)
                // The built event's historySize is the number of samples before its final one, and
                // it is read before recycle.
                event.historySize
            } finally {
                event.recycle()
            }
        } finally {
            // The popped original is recycled here even if building or dispatching throws.
            original?.recycle()
        }
    }
}
