/*
 * Draws and edits one page of ink. Touches reach onTouchEvent, which either grows an in-progress
 * point list, erases live from the stroke list, or hands the gesture to tap handling. Finished
 * gestures go through commit, which puts the old list on the undo stack and replaces the stroke
 * list. onDraw renders either every stroke directly or a bitmap cache that redraw marks stale, and
 * then draws the unfinished stroke on top. save and exportPng read the same stroke list, and
 * release writes any pending edit and frees the cache.
 */
package droom.daro.ink

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.ink.rendering.android.canvas.CanvasStrokeRenderer
import java.io.ByteArrayOutputStream
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * The tablet ink canvas of one page. A stylus draws (a finger too once finger drawing is on);
 * otherwise a finger tap hits a sticker region or the canvas. Points are kept normalized to the
 * page (0..1), the page being the view scaled by the viewport (scale, translateX, translateY in
 * view pixels). Each edit pushes the previous stroke list on the undo stack. The page is loaded
 * from, and saved to, the JSON file that InkUtils.storageFile names for the creation arguments.
 */
@SuppressLint("ViewConstructor")
class InkCanvasView(
    context: Context,
    arguments: Map<String, Any?>,
    private val onHistoryChanged: (Boolean, Boolean, Boolean) -> Unit,
    private val onStickerTapped: (String) -> Unit,
    private val onCanvasTapped: (Float, Float) -> Unit,
    private val onDrawingStateChanged: (Boolean) -> Unit,
    private val onStrokeCommitted: () -> Unit,
) : View(context) {
    /**
     * The page file is fixed when the view is built; none of the setters change which file save
     * and load use.
     */
    private val file: File = InkUtils.storageFile(context, arguments)
    private val renderer = CanvasStrokeRenderer.create()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * The list is replaced on every edit and never changed in place, so the undo and redo stacks
     * can hold earlier lists as snapshots without copying them.
     */
    private var strokes: List<InkStroke> = emptyList()
    private val undoStack = ArrayDeque<List<InkStroke>>()
    private val redoStack = ArrayDeque<List<InkStroke>>()
    private var unsaved = false
    private var colorMap: Map<String, String> = InkUtils.toColorMap(arguments["inkColorMap"])
    /**
     * Only a Boolean true turns finger drawing on; a missing key or any other value leaves it off.
     */
    private var fingerDrawing = arguments["fingerDrawing"] == true
    private var tool = "pen"
    private var color = "#1A1A1A"
    /**
     * This is a fraction of the page size. The eraser also uses it as its hit radius, with a floor
     * of 0.01.
     */
    private var widthFactor = 0.004f
    private var brushType = "penV1"
    private var scale = 1f
    private var translateX = 0f
    private var translateY = 0f
    private var regions: List<StickerHitRegion> = emptyList()
    /**
     * Non-null only while a drawing gesture is in progress. erasedBefore is likewise set only
     * during an erase gesture, to the list as it was at touch down, so undo can return to it.
     */
    private var current: MutableList<InkPoint>? = null
    private var erasedBefore: List<InkStroke>? = null
    private var tapX = 0f
    private var tapY = 0f
    private var tapping = false
    private var cache: Bitmap? = null
    private var cacheValid = false

    init {
        strokes = load()
        // The third flag is false after loading and true after every edit, while the first two
        // report whether undo and redo are possible.
        onHistoryChanged(false, false, false)
    }

    fun setTool(args: Map<String, Any?>) {
        // Keys that are missing or of the wrong type keep the current value. brushType is the
        // exception: it falls back to the tool's default, so {"tool":"highlighter"} alone gives
        // "highlighterV1".
        tool = args["tool"] as? String ?: tool
        color = (args["color"] as? String)?.let(InkUtils::normalizeColor) ?: color
        widthFactor = (args["widthFactor"] as? Number)?.toFloat() ?: widthFactor
        brushType = args["brushType"] as? String ?: if (tool == "highlighter") "highlighterV1" else "penV1"
    }

    fun setFingerDrawing(enabled: Boolean) {
        fingerDrawing = enabled
    }

    /** Page theme: each ink colour is shown as the colour it maps to; unmapped colours stay. */
    fun setInkColorMap(value: Any?) {
        colorMap = InkUtils.toColorMap(value)
        // Re-theming changes only display colours and pushes nothing on the undo stack. A stroke
        // whose display colour is already right is kept as the same object.
        strokes = themed(strokes)
        redraw()
    }

    fun setViewport(args: Map<String, Any?>) {
        // A missing, zero or negative scale becomes 1, which keeps the divisions in tap and
        // addPoints finite. Missing translations reset to 0 instead of keeping their old values.
        scale = (args["scale"] as? Number)?.toFloat()?.takeIf { it > 0f } ?: 1f
        translateX = (args["translateX"] as? Number)?.toFloat() ?: 0f
        translateY = (args["translateY"] as? Number)?.toFloat() ?: 0f
        redraw()
    }

    fun setStickerHitRegion(args: Map<String, Any?>) {
        regions = InkUtils.toRegionList(args)
    }

    fun undo() {
        // The restored snapshot goes through themed, because the colour map may have changed since
        // that snapshot was taken.
        val previous = undoStack.removeLastOrNull() ?: return
        redoStack.addLast(strokes)
        replace(previous)
    }

    fun redo() {
        val next = redoStack.removeLastOrNull() ?: return
        undoStack.addLast(strokes)
        replace(next)
    }

    /** Writes the page file (through a temporary file, so a failed write keeps the old page). */
    fun save(onDone: (Throwable?) -> Unit) {
        // The file is {"strokes":[…]}. Each stroke holds its source colour, not its display
        // colour, and points are [x, y, time, pressure]. A null brushType removes that key from
        // the JSON, and load reads the missing key back as null.
        try {
            val json = JSONArray()
            for (stroke in strokes) {
                val points = JSONArray()
                stroke.points.forEach { points.put(JSONArray().put(it.x.toDouble()).put(it.y.toDouble()).put(it.time).put(it.pressure.toDouble())) }
                json.put(JSONObject().put("tool", stroke.tool).put("color", stroke.sourceColorHex)
                    .put("widthFactor", stroke.widthFactor.toDouble()).put("brushType", stroke.brushType)
                    .put("paperWidth", stroke.paperWidth.toDouble()).put("paperHeight", stroke.paperHeight.toDouble())
                    .put("points", points))
            }
            file.parentFile?.mkdirs()
            val temp = File(file.path + ".tmp")
            temp.writeText(JSONObject().put("strokes", json).toString())
            // If the rename fails, the old page file stays, the .tmp file remains, unsaved stays
            // true and the error goes to onDone.
            if (!temp.renameTo(file)) throw java.io.IOException("cannot write ${file.name}")
            unsaved = false
            onDone(null)
        } catch (e: Exception) {
            onDone(e)
        }
    }

    /** PNG of the page at view size times scale, without the viewport; null while the view has no size. */
    fun exportPng(exportScale: Double, onDone: (ByteArray?) -> Unit) {
        // For example, an 800×1000 view with exportScale 2 gives a 1600×2000 bitmap. Strokes are
        // scaled by 2 with no translation, so the current pan and zoom are ignored.
        val w = (width * exportScale).toInt()
        val h = (height * exportScale).toInt()
        if (w <= 0 || h <= 0) return onDone(null)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawStrokes(Canvas(bitmap), strokes, exportScale.toFloat(), 0f, 0f)
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        bitmap.recycle()
        onDone(out.toByteArray())
    }

    /** Saves what is unsaved and frees the stroke cache. */
    fun release() {
        // save runs synchronously here, so the file is written before the cache is recycled. A
        // failure is only logged.
        if (unsaved) save { error -> if (error != null) Log.w(TAG, "ink save on release failed", error) }
        cache?.recycle()
        cache = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only pointer 0 decides the mode and supplies coordinates, so other fingers are ignored.
        val toolType = event.getToolType(0)
        val draws = toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_ERASER ||
            (fingerDrawing && toolType == MotionEvent.TOOL_TYPE_FINGER)
        // Once a gesture has started drawing or erasing, its remaining events stay on this path
        // even if the tool type would now count as a tap.
        if (!draws && current == null && erasedBefore == null) return tap(event)
        // The eraser end of a stylus erases whatever tool is selected.
        val erasing = tool == "eraser" || toolType == MotionEvent.TOOL_TYPE_ERASER
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (erasing) erasedBefore = strokes else current = mutableListOf()
                onDrawingStateChanged(true)
                addPoints(event, erasing)
            }
            MotionEvent.ACTION_MOVE -> addPoints(event, erasing)
            MotionEvent.ACTION_UP -> {
                addPoints(event, erasing)
                val before = erasedBefore
                val points = current
                current = null
                erasedBefore = null
                onDrawingStateChanged(false)
                // An erase that removed nothing leaves strokes as the same list, so no undo entry
                // is pushed.
                if (before != null && before != strokes) commit(before, strokes)
                if (points != null && points.isNotEmpty()) commit(strokes, strokes + newStroke(points))
            }
            MotionEvent.ACTION_CANCEL -> {
                // Cancel puts back the strokes from before the erase and drops any unfinished
                // stroke, leaving both history stacks untouched.
                erasedBefore?.let { strokes = it }
                current = null
                erasedBefore = null
                onDrawingStateChanged(false)
                redraw()
            }
        }
        return true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The cache matches the view size, so it is dropped here and rebuilt at the next draw.
        cache?.recycle()
        cache = null
        cacheValid = false
    }

    override fun onDraw(canvas: Canvas) {
        // cacheLevel is read on every draw. Setting it to 0 stops the cache being used but does
        // not free a bitmap that already exists.
        if (cacheLevel > 0 && width > 0 && height > 0) {
            val bitmap = cache ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { cache = it; cacheValid = false }
            if (!cacheValid) {
                bitmap.eraseColor(0)
                drawStrokes(Canvas(bitmap), strokes, scale, translateX, translateY)
                cacheValid = true
            }
            canvas.drawBitmap(bitmap, 0f, 0f, null)
        } else {
            drawStrokes(canvas, strokes, scale, translateX, translateY)
        }
        // The unfinished stroke is drawn fresh over the cache each frame, so the cache is rebuilt
        // only when the committed list changes.
        current?.takeIf { it.isNotEmpty() }?.let { drawStrokes(canvas, listOf(newStroke(it)), scale, translateX, translateY) }
    }

    private fun drawStrokes(canvas: Canvas, list: List<InkStroke>, s: Float, dx: Float, dy: Float) {
        for (stroke in list) {
            val path = stroke.toPath() ?: continue
            val matrix = Matrix()
            // Paper-local pixels of the stroke's page size, to this view's page size, then the viewport.
            matrix.setScale(width / stroke.paperWidth, height / stroke.paperHeight)
            // For example, a stroke drawn on a 500 px wide page shown in a 1000 px view is scaled
            // by 2, and a viewport scale of 1.5 makes that 3 before the translation.
            matrix.postScale(s, s)
            matrix.postTranslate(dx, dy)
            renderer.draw(canvas, path, matrix)
        }
    }

    private fun tap(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { tapX = event.x; tapY = event.y; tapping = true }
            // The tap is abandoned as soon as the finger strays beyond the touch slop from the
            // down point.
            MotionEvent.ACTION_MOVE -> if (Math.hypot((event.x - tapX).toDouble(), (event.y - tapY).toDouble()) > touchSlop) tapping = false
            MotionEvent.ACTION_UP -> if (tapping && Math.hypot((event.x - tapX).toDouble(), (event.y - tapY).toDouble()) <= touchSlop) {
                tapping = false
                // This undoes the viewport to get page pixels. For example, x 300 with translateX
                // 100 and scale 2 gives px 100.
                val px = (event.x - translateX) / scale
                val py = (event.y - translateY) / scale
                // When regions overlap, the last one in the list that is hit wins.
                val hit = regions.lastOrNull { it.hitTest(px, py, width, height) }
                // The canvas tap is reported as a fraction of the view. coerceAtLeast(1) avoids
                // dividing by zero before layout.
                if (hit != null) onStickerTapped(hit.objectId)
                else onCanvasTapped(px / width.coerceAtLeast(1), py / height.coerceAtLeast(1))
            }
            MotionEvent.ACTION_CANCEL -> tapping = false
        }
        return true
    }

    private fun addPoints(event: MotionEvent, erasing: Boolean) {
        // No points are recorded while the view has no size, although the gesture itself has
        // already started.
        if (width <= 0 || height <= 0) return
        // The range is inclusive: indexes below historySize are the batched historical samples,
        // and the final index is the current sample.
        for (i in 0..event.historySize) {
            val historical = i < event.historySize
            // For example, x 600 with no translation, scale 2 and width 600 gives 0.5.
            val x = ((if (historical) event.getHistoricalX(i) else event.x) - translateX) / scale / width
            val y = ((if (historical) event.getHistoricalY(i) else event.y) - translateY) / scale / height
            if (erasing) {
                // A stroke is erased when any of its points is within the tool width of the touch.
                val radius = widthFactor.coerceAtLeast(0.01f)
                // Distances are measured in normalized units, so on a 1000×2000 view a radius of
                // 0.01 reaches 10 px across but 20 px down. Erasing updates strokes live, and the
                // undo entry is pushed at ACTION_UP.
                val kept = strokes.filter { stroke -> stroke.points.none { Math.hypot((it.x - x).toDouble(), (it.y - y).toDouble()) <= radius } }
                if (kept.size != strokes.size) { strokes = kept; redraw() }
            } else {
                // The time is in milliseconds since the gesture's down event.
                val time = (if (historical) event.getHistoricalEventTime(i) else event.eventTime) - event.downTime
                val pressure = if (historical) event.getHistoricalPressure(i) else event.pressure
                current?.add(InkPoint(x, y, time, pressure))
            }
        }
        invalidate()
    }

    /**
     * The stroke records the view size it was drawn at, so drawStrokes can rescale it if the view
     * later has a different size.
     */
    private fun newStroke(points: List<InkPoint>) = InkStroke(
        tool = tool,
        sourceColorHex = color,
        displayColorHex = colorMap[color] ?: color,
        widthFactor = widthFactor,
        points = points.toList(),
        brushType = brushType,
        paperWidth = width.toFloat(),
        paperHeight = height.toFloat(),
    )

    /**
     * Any new edit discards the redo history.
     */
    private fun commit(before: List<InkStroke>, after: List<InkStroke>) {
        undoStack.addLast(before)
        redoStack.clear()
        strokes = after
        unsaved = true
        redraw()
        onStrokeCommitted()
        onHistoryChanged(undoStack.isNotEmpty(), redoStack.isNotEmpty(), true)
    }

    private fun replace(list: List<InkStroke>) {
        // unsaved is set even when the restored list matches the file on disk.
        strokes = themed(list)
        unsaved = true
        redraw()
        onHistoryChanged(undoStack.isNotEmpty(), redoStack.isNotEmpty(), true)
    }

    private fun themed(list: List<InkStroke>) = list.map { stroke ->
        val display = colorMap[stroke.sourceColorHex] ?: stroke.sourceColorHex
        if (display == stroke.displayColorHex) stroke else stroke.copy(displayColorHex = display)
    }

    private fun redraw() {
        cacheValid = false
        invalidate()
    }

    private fun load(): List<InkStroke> {
        // A missing file gives an empty page silently. An unreadable one is logged and also gives
        // an empty page, which the next save overwrites.
        if (!file.exists()) return emptyList()
        return try {
            val json = JSONObject(file.readText()).getJSONArray("strokes")
            (0 until json.length()).map { i ->
                val s = json.getJSONObject(i)
                val points = s.getJSONArray("points")
                // The colour is normalized the same way setTool normalizes it, so colour map
                // lookups match between loaded and newly drawn strokes.
                val source = InkUtils.normalizeColor(s.getString("color"))
                InkStroke(
                    tool = s.getString("tool"),
                    sourceColorHex = source,
                    displayColorHex = colorMap[source] ?: source,
                    widthFactor = s.getDouble("widthFactor").toFloat(),
                    points = (0 until points.length()).map { j ->
                        val p = points.getJSONArray(j)
                        InkPoint(p.getDouble(0).toFloat(), p.getDouble(1).toFloat(), p.getLong(2), p.getDouble(3).toFloat())
                    },
                    brushType = s.optString("brushType").ifEmpty { null },
                    paperWidth = s.getDouble("paperWidth").toFloat(),
                    paperHeight = s.getDouble("paperHeight").toFloat(),
                )
            }
        } catch (e: Exception) {
            Log.w(TAG, "unreadable ink page ${file.name}", e)
            emptyList()
        }
    }

    companion object {
        private const val TAG = "InkCanvasView"

        /** 0: strokes are drawn anew each frame; above 0: committed strokes are kept in a bitmap. */
        @Volatile
        var cacheLevel = 1
            private set

        /** Taken by every ink canvas at its next draw. */
        @JvmStatic
        fun scheduleCacheLevel(level: Int) {
            cacheLevel = level
        }
    }
}
