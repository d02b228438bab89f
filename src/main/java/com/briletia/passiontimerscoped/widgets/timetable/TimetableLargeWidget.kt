/*
 * Renders a home-screen timetable widget: on each update or resize it reads a JSON timetable
 * stored through the home_widget plugin, paints a weekly grid into a bitmap sized to the widget,
 * and hands that bitmap to RemoteViews. updateAppWidget drives the path: it parses the JSON,
 * buildTimetableWidget derives the hour rows and weekday columns, and createTimetableBitmap draws
 * headers, grid, subject blocks and an optional rest band in that order, so later layers paint
 * over earlier ones. All drawing helpers share one coordinate scheme: a fixed time column and
 * header in dp, equal-width day columns, and a per-hour row height in pixels computed from the
 * widget's height. The visibleHourCount field carries the row count into drawRestTime and must be
 * set before that call. Missing or unparsable data falls back to a text-only layout that still
 * opens the app on tap.
 */
package com.briletia.passiontimerscoped.widgets.timetable

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.briletia.passiontimerscoped.R
import droom.daro.appicon.StringIds
import es.antonborri.home_widget.HomeWidgetPlugin
import java.util.Calendar
import org.json.JSONObject

/**
 * Large timetable widget that draws the configured weekly schedule as a bitmap
 * sized to the widget's current dimensions.
 */
class TimetableLargeWidget : AppWidgetProvider() {
    
    /**
     * Layout sizes are in dp; the drawing code multiplies them by the display density to get
     * pixels.
     */
    companion object {
        private const val TAG = "TimetableLargeWidget"
        
        // Cell dimensions for high-resolution rendering (in dp)
        private const val TIME_COLUMN_WIDTH = 22f
        /**
         * Height reserved above the grid for weekday names; the grid's first hour row starts at
         * this offset.
         */
        private const val HEADER_HEIGHT = 24f
        /**
         * Subject and rest rectangles are inset by half this gap on each side, so neighbouring
         * blocks show the full gap between them.
         */
        private const val CELL_GAP = 3f // 3dp gap between cells
        private const val CELL_RADIUS = 4f // 4dp radius for cell corners
        /**
         * Subtracted, together with the header, from the widget height before the rest is divided
         * among the hour rows.
         */
        private const val BOTTOM_PADDING = 8f
    }

    // Number of hour rows in the grid currently being drawn
    private var visibleHourCount = 0

    /**
     * Each widget id is updated independently; a failure for one is logged and does not stop the
     * remaining ids from being redrawn.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Log.d(TAG, "onUpdate called with ${appWidgetIds.size} widgets")
        
        for (appWidgetId in appWidgetIds) {
            try {
                updateAppWidget(context, appWidgetManager, appWidgetId)
            } catch (e: Exception) {
                Log.e(TAG, "Error updating widget $appWidgetId", e)
            }
        }
    }

    /**
     * Redraws on resize because both the bitmap size and the hour-row height depend on the size
     * options read in createTimetableBitmap.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        Log.d(TAG, "onAppWidgetOptionsChanged: resize widget $appWidgetId")
        try {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        } catch (e: Exception) {
            Log.e(TAG, "Error updating widget on resize $appWidgetId", e)
        }
    }

    override fun onEnabled(context: Context) {
        Log.d(TAG, "Widget enabled")
    }

    override fun onDisabled(context: Context) {
        Log.d(TAG, "Widget disabled")
    }

    /**
     * Reads the JSON string saved under timetableData. With no string, or with JSON that fails to
     * parse or build, the widget shows the empty hint instead. On success the whole container
     * becomes a tap target that launches the app.
     */
    private fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        Log.d(TAG, "Updating widget $appWidgetId")
        
        // Load timetable data from SharedPreferences
        val dataJson = HomeWidgetPlugin.getData(context).getString("timetableData", null)
        
        if (dataJson == null) {
            Log.w(TAG, "No timetable data found")
            showEmptyWidget(context, appWidgetManager, appWidgetId)
            return
        }
        
        try {
            val timetableData = JSONObject(dataJson)
            // Any exception thrown while building the views lands in the catch below, and the
            // widget then shows the empty hint.
            val views = buildTimetableWidget(context, timetableData, appWidgetId)
            
            // Set up click to open app
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            // Request code 0 with FLAG_UPDATE_CURRENT means every widget instance shares one
            // PendingIntent whose contents are replaced on each update; FLAG_IMMUTABLE stops the
            // receiver from filling in the intent.
            val pendingIntent = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.timetable_container, pendingIntent)
            
            appWidgetManager.updateAppWidget(appWidgetId, views)
            Log.d(TAG, "Widget $appWidgetId updated successfully")
            
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing timetable data", e)
            showEmptyWidget(context, appWidgetManager, appWidgetId)
        }
    }
    
    /**
     * Turns the parsed timetable into RemoteViews, and without a config object it returns the bare
     * layout unchanged. The hour list is half-open: startHour 8 and endHour 18 give rows 8 through
     * 17, ten in all, while an endHour not above startHour gives no rows. A null bitmap switches
     * the layout to the load-failed message.
     */
    private fun buildTimetableWidget(context: Context, timetableData: JSONObject, appWidgetId: Int): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.timetable_widget)
        
        // Extract data from JSON
        val config = timetableData.optJSONObject("config")
        // schedules may be null or empty; the grid is still drawn, because createTimetableBitmap
        // substitutes an empty object.
        val schedules = timetableData.optJSONObject("schedules")
        
        if (config == null) {
            Log.w(TAG, "Missing config data")
            return views
        }
        
        // Check if we have any schedule data
        if (schedules == null || schedules.length() == 0) {
            Log.d(TAG, "No schedule data, showing empty timetable")
            // For large widget, we still show the timetable structure even if empty
        }
        
        // Get timetable configuration
        val configStartHour = config.optInt("startHour", 8)
        val configEndHour = config.optInt("endHour", 18)
        val startWeekDay = config.optString("startWeekDay", "M")
        val endWeekDay = config.optString("endWeekDay", "F")
        
        // Create hours list
        val hours = (configStartHour until configEndHour).toList()
        // Day codes use R for Thursday and U for Sunday; getWeekDaysInRange supplies fallbacks for
        // unknown or reversed codes.
        val weekDays = getWeekDaysInRange(startWeekDay, endWeekDay)
        val today = Calendar.getInstance()
        
        // Create high-resolution timetable bitmap
        val timetableBitmap = createTimetableBitmap(context, timetableData, hours, configStartHour, today, weekDays, appWidgetId)
        
        if (timetableBitmap != null) {
            views.setImageViewBitmap(R.id.timetable_image, timetableBitmap)
            views.setViewVisibility(R.id.timetable_image, View.VISIBLE)
            views.setViewVisibility(R.id.empty_message, View.GONE)
            Log.d(TAG, "Timetable bitmap successfully set")
        } else {
            views.setViewVisibility(R.id.timetable_image, View.GONE)
            views.setViewVisibility(R.id.empty_message, View.VISIBLE)
            views.setTextViewText(R.id.empty_message, context.getString(StringIds.timetableLoadFailed))
            Log.w(TAG, "Failed to create timetable bitmap")
        }
        
        return views
    }
    
    /**
     * Builds the full bitmap. Any exception raised during measuring or drawing is caught here and
     * turned into a null result, which the caller shows as a load failure.
     */
    private fun createTimetableBitmap(context: Context, timetableData: JSONObject, hours: List<Int>, dynamicStartHour: Int, now: Calendar, weekDays: List<String>, appWidgetId: Int): Bitmap? {
        try {
            val density = context.resources.displayMetrics.density
            
            // Get the actual widget size and info
            val appWidgetManager = AppWidgetManager.getInstance(context)
            
            // Use default dimensions as fallback
            var actualWidth = (300 * density).toInt()  // Default width
            var actualHeight = (400 * density).toInt() // Default height
            
            // Widget size in dp: portrait uses min width and max height, landscape the reverse
            val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
            // A missing size option reads as 0, which leaves the 300 by 400 dp default in place
            // for that dimension.
            val isPortrait = context.resources.configuration.orientation !=
                    android.content.res.Configuration.ORIENTATION_LANDSCAPE
            val widthDp = options.getInt(
                if (isPortrait) AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH else AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH,
                0
            )
            val heightDp = options.getInt(
                if (isPortrait) AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT else AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT,
                0
            )
            // Example: widthDp 300 at density 2 gives 600 px.
            if (widthDp > 0) actualWidth = (widthDp * density).toInt()
            if (heightDp > 0) actualHeight = (heightDp * density).toInt()
            
            // Calculate available space for cells
            val availableHeight = actualHeight - HEADER_HEIGHT * density - BOTTOM_PADDING * density
            // Row height is in pixels. For an 800 px tall widget at density 2, 800 - 48 - 16 = 736
            // px remain, and ten hours give 73.6 px per row. With no hours, a 50 dp placeholder is
            // used.
            val dynamicCellHeight = if (hours.isNotEmpty()) {
                availableHeight / hours.size
            } else {
                50f * density
            }
            
            // The bitmap is at least 100 px on each side, but the drawing helpers still receive
            // actualWidth, so the layout follows the reported size.
            val width = maxOf(100, actualWidth)
            val height = maxOf(100, actualHeight)
            
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            
            // Get theme-aware colors
            val isDarkTheme = context.resources.configuration.uiMode and 
                    android.content.res.Configuration.UI_MODE_NIGHT_MASK == 
                    android.content.res.Configuration.UI_MODE_NIGHT_YES
            
            // Night mode is read from the UI mode flags, so the colours follow the system theme at
            // update time and change only when the widget is redrawn.
            val backgroundColor = if (isDarkTheme) Color.parseColor("#1E1E1E") else Color.WHITE
            val lineColor = if (isDarkTheme) Color.parseColor("#333333") else Color.parseColor("#F2F2F7")
            val textColor = if (isDarkTheme) Color.parseColor("#E0E0E0") else Color.parseColor("#61000000")
            val accentColor = Color.parseColor("#FF7425")
            
            // Fill background
            canvas.drawColor(backgroundColor)
            
            // Create paints
            val gridPaint = Paint().apply {
                color = lineColor
                strokeWidth = 1f * density
                style = Paint.Style.STROKE
            }
            
            val textPaint = Paint().apply {
                color = textColor
                textSize = 10f * density
                isAntiAlias = true
            }
            
            val todayTextPaint = Paint().apply {
                color = accentColor
                textSize = 10f * density
                isAntiAlias = true
            }
            
            // Draw weekday headers
            drawWeekdayHeaders(context, canvas, textPaint, todayTextPaint, now, density, actualWidth, weekDays)
            
            // Draw time grid with dynamic cell height
            drawTimeGrid(canvas, gridPaint, textPaint, hours, density, actualWidth, dynamicCellHeight, weekDays)
            
            // Draw subjects with dynamic sizing
            val schedules = timetableData.optJSONObject("schedules") ?: JSONObject()
            
            // Subjects are drawn after the grid so their filled blocks cover the grid lines. With
            // an empty schedules object, only the headers and grid remain.
            drawSubjects(canvas, schedules, dynamicStartHour, density, actualWidth, dynamicCellHeight, weekDays)
            
            // Draw rest time rectangle if configured
            val restTimeConfig = timetableData.optJSONObject("restTime")
            // The rest band appears only when a restTime object exists and at least one weekday
            // has a non-empty list.
            val hasAnySubjects = hasAnySubjects(schedules)
            if (restTimeConfig != null && hasAnySubjects) {
                // drawRestTime reads this to test whether the break falls inside the drawn rows,
                // so it must be assigned first.
                visibleHourCount = hours.size
                drawRestTime(context, canvas, restTimeConfig, schedules, dynamicStartHour, density, actualWidth, dynamicCellHeight, isDarkTheme, weekDays)
            }
            
            return bitmap
            
        } catch (e: Exception) {
            Log.e(TAG, "Error creating timetable bitmap", e)
            return null
        }
    }
    
    /**
     * Draws each visible day's localized name centred over its column, using the accent colour
     * when the column matches today's weekday. Codes missing from the map are drawn as the raw
     * code.
     */
    private fun drawWeekdayHeaders(
        context: Context,
        canvas: Canvas,
        textPaint: Paint,
        todayTextPaint: Paint,
        now: Calendar,
        density: Float,
        widgetWidth: Int,
        weekDays: List<String>
    ) {
        val mondayText = context.getString(StringIds.monday)
        val weekDayTexts = mapOf(
            "M" to mondayText,
            "T" to context.getString(StringIds.tuesday),
            "W" to context.getString(StringIds.wednesday),
            "R" to context.getString(StringIds.thursday),
            "F" to context.getString(StringIds.friday),
            "S" to context.getString(StringIds.saturday),
            "U" to context.getString(StringIds.sunday)
        )
        
        // Get today's weeks day code
        val todaysWeekDayCode = when (now.get(Calendar.DAY_OF_WEEK)) {
            // Maps Calendar's weekday constants to the same one-letter codes used as schedule
            // keys.
            Calendar.MONDAY -> "M"
            Calendar.TUESDAY -> "T"
            Calendar.WEDNESDAY -> "W"
            Calendar.THURSDAY -> "R"
            Calendar.FRIDAY -> "F"
            Calendar.SATURDAY -> "S"
            Calendar.SUNDAY -> "U"
            else -> null
        }
        
        // Column width is worked out in dp: at 600 px, density 2 and five days, (300 - 22) / 5 =
        // 55.6 dp.
        val cellWidth = (widgetWidth / density - TIME_COLUMN_WIDTH) / weekDays.size
        // Text sits at the header's vertical midpoint; adding a third of the text size to the
        // baseline roughly centres the glyphs.
        val startY = HEADER_HEIGHT * density / 2
        
        weekDays.forEachIndexed { index, weeksDayCode ->
            val weekDayText = weekDayTexts[weeksDayCode] ?: weeksDayCode
            // Today is matched by code, so it is highlighted only when today's weekday lies within
            // the visible range.
            val paint = if (weeksDayCode == todaysWeekDayCode) todayTextPaint else textPaint
            
            val textToShow = weekDayText
            val textWidth = paint.measureText(textToShow)
            // The column centre is computed in dp and converted to px, then shifted left by half
            // the measured text width, which is already in px.
            val textX = (index * cellWidth + TIME_COLUMN_WIDTH + cellWidth / 2) * density - textWidth / 2
            
            canvas.drawText(textToShow, textX, startY + paint.textSize / 3, paint)
        }
    }
    
    /**
     * Draws the vertical column lines, one horizontal line at the top of each hour row plus a
     * closing bottom line, and the hour numbers inside the time column. Row tops are startY +
     * index * dynamicCellHeight, the same formula the subject and rest drawing use, so blocks line
     * up with the rows.
     */
    private fun drawTimeGrid(
        canvas: Canvas,
        gridPaint: Paint,
        textPaint: Paint,
        hours: List<Int>,
        density: Float,
        widgetWidth: Int,
        dynamicCellHeight: Float,
        weekDays: List<String>
    ) {
        val cellWidth = (widgetWidth.toFloat() / density - TIME_COLUMN_WIDTH) / weekDays.size
        val startY = HEADER_HEIGHT * density
        
        // Draw vertical lines
        for (i in 0..weekDays.size) {
            // Line i sits at the left edge of column i; when i equals weekDays.size, it is the
            // right edge of the last column.
            val x = (TIME_COLUMN_WIDTH + i * cellWidth) * density
            canvas.drawLine(x, startY, x, startY + hours.size * dynamicCellHeight, gridPaint)
        }
        
        // Draw horizontal lines and time labels
        hours.forEachIndexed { index, hour ->
            val y = startY + index * dynamicCellHeight
            
            // Horizontal line
            canvas.drawLine(TIME_COLUMN_WIDTH * density, y, widgetWidth.toFloat(), y, gridPaint)
            
            // Time label, placed just below the line at the top of the hour row
            val timeText = hour.toString()
            val textX = 7f * density
            // ascent() is negative, so subtracting it moves the baseline down by the font's ascent
            // and keeps the digits below the row's top line.
            val textY = y + 1.5f * density - textPaint.ascent()
            
            canvas.drawText(timeText, textX, textY, textPaint)
        }
        
        // Bottom line
        val bottomY = startY + hours.size * dynamicCellHeight
        canvas.drawLine(TIME_COLUMN_WIDTH * density, bottomY, widgetWidth.toFloat(), bottomY, gridPaint)
    }
    
    /**
     * Looks up each visible day's array by its code and draws the entries in list order, so a
     * later entry that overlaps an earlier one is painted over it. Days outside the visible range
     * are never read.
     */
    private fun drawSubjects(
        canvas: Canvas,
        schedules: JSONObject,
        dynamicStartHour: Int,
        density: Float,
        widgetWidth: Int,
        dynamicCellHeight: Float,
        weekDays: List<String>
    ) {
        val cellWidth = (widgetWidth / density - TIME_COLUMN_WIDTH) / weekDays.size
        val startY = HEADER_HEIGHT * density
        
        weekDays.forEachIndexed { index, weeksDayCode ->
            val daySchedules = schedules.optJSONArray(weeksDayCode)
            if (daySchedules != null) {
                Log.d(TAG, "Found ${daySchedules.length()} schedules for $weeksDayCode")
                for (i in 0 until daySchedules.length()) {
                    val schedule = daySchedules.getJSONObject(i)
                    // startY here is the header height in px and becomes drawSubject's
                    // headerHeight.
                    drawSubject(canvas, schedule, index, cellWidth, dynamicStartHour, startY, density, dynamicCellHeight)
                }
            } else {
                Log.d(TAG, "No schedules found for $weeksDayCode")
            }
        }
    }
    
    /**
     * Places one block from startHour, startMinute and duration in minutes. The
     * divide-and-multiply by density cancels, so offsets come out in px. For example, with the
     * grid starting at 8, startHour 10, startMinute 30 and 60 px rows, topY = header + 120 + 30 =
     * header + 150. color is read as an ARGB int, with a blue default.
     */
    private fun drawSubject(
        canvas: Canvas,
        schedule: JSONObject,
        dayIndex: Int,
        cellWidth: Float,
        dynamicStartHour: Int,
        headerHeight: Float,
        density: Float,
        dynamicCellHeight: Float
    ) {
        val startHour = schedule.optInt("startHour", 0)
        val startMinute = schedule.optInt("startMinute", 0)
        val duration = schedule.optInt("duration", 60)
        val title = schedule.optString("title", "")
        val place = schedule.optString("place", "")
        val color = schedule.optInt("color", Color.parseColor("#2196F3"))
        
        // Calculate position and size with dynamic cell height
        val topY = headerHeight + ((startHour - dynamicStartHour) * dynamicCellHeight / density + 
                            (startMinute * dynamicCellHeight / density / 60f)) * density
        val leftX = (TIME_COLUMN_WIDTH + dayIndex * cellWidth) * density
        val rectWidth = (cellWidth - 1f) * density
        // The height is one pixel short of the duration span, and the rect's bottom adds that
        // pixel back. A 90 minute entry with 60 px rows therefore ends 90 px below topY, less half
        // the gap.
        val rectHeight = (duration * dynamicCellHeight / density / 60f * density) - 1f
        
        // Draw cell background
        val cellPaint = Paint().apply {
            this.color = color
            style = Paint.Style.FILL
        }
        
        val cellRect = RectF(
            leftX + CELL_GAP/2 * density,
            topY + CELL_GAP/2 * density,
            cellWidth * density + leftX - CELL_GAP/2 * density,
            topY + rectHeight + 1f - CELL_GAP/2 * density
        )
        
        canvas.drawRoundRect(cellRect, CELL_RADIUS * density, CELL_RADIUS * density, cellPaint)
        
        // Draw text with multi-line support
        val titlePaint = Paint().apply {
            this.color = Color.WHITE
            textSize = 11f * density
            isAntiAlias = true
        }
        
        val placePaint = Paint().apply {
            this.color = Color.WHITE
            textSize = 10f * density
            isAntiAlias = true
        }
        
        // Text starts 4 dp in from the column's left edge and may use the block width less 8 dp.
        val textPadding = 8f * density
        val textStartX = leftX + textPadding / 2
        val lineHeight = titlePaint.textSize + 2f * density
        val availableTextWidth = rectWidth - textPadding
        val availableTextHeight = rectHeight - textPadding / 2
        
        // Draw title with multi-line support
        drawMultiLineText(canvas, title, titlePaint, textStartX, topY + 2f * density, availableTextWidth, availableTextHeight, lineHeight)
        
        // Draw place with multi-line support if it fits
        if (place.isNotEmpty() && place != "null") {
            // Calculate if place will fit after title
            val titleHeight = calculateTextHeight(title, titlePaint, availableTextWidth, lineHeight)
            // Place text begins 2 dp below the title's full wrapped height, measured without the
            // height limit. The literal string "null" is treated like an empty place.
            val placeStartY = topY + 2f * density + titleHeight + 2f * density
            val remainingHeight = availableTextHeight - titleHeight - 2f * density
            
            // When less than one place-line of height remains, the place is skipped entirely
            // rather than clipped.
            if (remainingHeight > placePaint.textSize) {
                drawMultiLineText(canvas, place, placePaint, textStartX, placeStartY, availableTextWidth, remainingHeight, placePaint.textSize + 1f * density)
            }
        }
        
        Log.d(TAG, "Drew subject: $title at (${leftX/density}, ${topY/density})")
    }
    
    /**
     * Draw a rest time rectangle to indicate a break
     */
    private fun drawRestTime(
        context: Context,
        canvas: Canvas,
        restTime: org.json.JSONObject,
        schedules: org.json.JSONObject,
        dynamicStartHour: Int,
        density: Float,
        widgetWidth: Int,
        dynamicCellHeight: Float,
        isDarkMode: Boolean,
        weekDays: List<String>
    ) {
        // time is a 1-based position among a day's entries sorted by start; duration is in
        // minutes.
        val timeAfterSubject = restTime.optInt("time", 4)
        val duration = restTime.optInt("duration", 50)
        var startHour = restTime.optInt("startHour", 12)
        var startMinute = restTime.optInt("startMinute", 0)
        // When both startHour and startMinute are present and non-null, the flag is true, the day
        // list is empty and the configured time is used directly. Otherwise the loop derives the
        // start from a subject's end, and if no day qualifies, the optInt defaults of 12:00
        // remain.
        var needToCalculateStartHour = !restTime.isNull("startHour") && !restTime.isNull("startMinute")
        
        val days = if (needToCalculateStartHour) emptyList() else weekDays
        
        // Calculate start from the end of the configured subject of the first matching day
        for (day in days) {
            // Days are tried in visible order, and the first day with at least time entries sets
            // the start for the whole band. Example: time 4 with entries starting 9:00, 10:00,
            // 11:00 and 12:00 picks the 12:00 entry and uses its endHour and endMinute, which
            // default to 0.
            val daySchedules = schedules.optJSONArray(day) ?: continue
            val sortedSchedules = mutableListOf<org.json.JSONObject>()
            for (i in 0 until daySchedules.length()) {
                sortedSchedules.add(daySchedules.getJSONObject(i))
            }
            sortedSchedules.sortBy { schedule ->
                val hour = schedule.optInt("startHour", 0)
                val minute = schedule.optInt("startMinute", 0)
                hour * 60 + minute
            }
            if (sortedSchedules.size >= timeAfterSubject) {
                val targetSubject = sortedSchedules[timeAfterSubject - 1]
                startHour = targetSubject.optInt("endHour", 0)
                startMinute = targetSubject.optInt("endMinute", 0)
                break
            }
        }
        
        // Only draw if startHour is within the visible range
        if (startHour < dynamicStartHour || startHour >= dynamicStartHour + visibleHourCount) return
        
        // Calculate position and size
        val headerHeightPx = HEADER_HEIGHT * density
        // The early return checks only the hour: with a start of 8 and ten rows, breaks from 8:00
        // through 17:59 are drawn, while 18:00 or 7:30 are skipped.
        val timeColumnWidthPx = TIME_COLUMN_WIDTH * density
        
        // Calculate vertical position based on time
        val startY = headerHeightPx + 
            ((startHour - dynamicStartHour) * dynamicCellHeight / density + (startMinute * dynamicCellHeight / density / 60f)) * density
        // Horizontal area used to center the label
        val leftX = timeColumnWidthPx + 2f
        // The label area spans from the time column to the right edge, worked out in dp and
        // converted back to px.
        val textAreaWidth = (widgetWidth.toFloat() / density - TIME_COLUMN_WIDTH - 2f) * density
        
        // Calculate height based on cell height and duration
        val rectHeight = (duration * dynamicCellHeight / density / 60f) * density
        
        val topY = startY
        
        // Create and draw the rest time rectangle
        val restTimePaint = Paint().apply {
            // The band is one rectangle across every day column, from the time column to the
            // widget's right edge, filled with a grey close to the background.
            color = Color.parseColor(if (isDarkMode) "#2C2C2C" else "#F5F5F5")
            style = Paint.Style.FILL
        }
        
        val restTimeRect = RectF(
            timeColumnWidthPx + CELL_GAP/2 * density,
            topY + CELL_GAP/2 * density,
            widgetWidth.toFloat() - CELL_GAP/2 * density,
            topY + rectHeight - CELL_GAP/2 * density
        )
        
        canvas.drawRoundRect(restTimeRect, CELL_RADIUS * density, CELL_RADIUS * density, restTimePaint)
        
        // Draw rest time label
        val restTextPaint = Paint().apply {
            color = Color.parseColor(if (isDarkMode) "#91FFFFFF" else "#91000000")
            textSize = 12f * density
            isAntiAlias = true
        }
        
        val restText = context.getString(StringIds.restLabel)
        val restTextWidth = restTextPaint.measureText(restText)
        // The label is centred horizontally in the text area and vertically in the band, using the
        // same third-of-text-size baseline offset as the headers.
        val restTextX = leftX + textAreaWidth / 2 - restTextWidth / 2
        val restTextY = topY + rectHeight / 2 + restTextPaint.textSize / 3
        
        canvas.drawText(restText, restTextX, restTextY, restTextPaint)
    }
    
    /**
     * Calculate how much text fits in given width
     */
    private fun findMaxTextForLine(text: String, paint: Paint, maxWidth: Float): String {
        if (paint.measureText(text) <= maxWidth) {
            return text
        }
        
        // Grow the prefix one character at a time while it still fits
        var maxLength = 0
        // Breaks at any character, not at word boundaries, and stops at the first prefix that
        // overflows.
        for (i in 1..text.length) {
            val testText = text.substring(0, i)
            if (paint.measureText(testText) <= maxWidth) {
                maxLength = i
            } else {
                break
            }
        }
        // When not even one character fits, the first character is returned anyway, so
        // breakTextIntoLines always consumes text and its loop ends.
        return if (maxLength > 0) text.substring(0, maxLength) else text.take(1)
    }
    
    /**
     * Calculate the total height needed for text
     */
    private fun calculateTextHeight(text: String, paint: Paint, maxWidth: Float, lineHeight: Float): Float {
        if (text.isEmpty()) return 0f
        
        // With Float.MAX_VALUE as the height limit, the wrap is not cut short, so this measures
        // the whole text.
        val lines = breakTextIntoLines(text, paint, maxWidth, Float.MAX_VALUE, lineHeight)
        if (lines.isEmpty()) return 0f
        
        // The first line counts one text size and each further line adds lineHeight. Example at
        // density 1: three lines of 11 dp text with 13 dp spacing give 2 * 13 + 11 = 37 px.
        return (lines.size - 1) * lineHeight + paint.textSize
    }
    
    /**
     * Draw text over as many lines as fit in maxHeight, clipping the last one
     */
    private fun drawMultiLineText(canvas: Canvas, text: String, paint: Paint, x: Float, startY: Float, maxWidth: Float, maxHeight: Float, lineHeight: Float) {
        if (text.isEmpty()) return
        
        // The height limit caps how many lines are produced. Each line's baseline is startY plus
        // one text size plus index * lineHeight.
        val lines = breakTextIntoLines(text, paint, maxWidth, maxHeight, lineHeight)
        
        lines.forEachIndexed { index, line ->
            canvas.drawText(line, x, startY + paint.textSize + index * lineHeight, paint)
        }
    }
    
    /**
     * Break text into lines, limited by the number of lines that fit in maxHeight
     */
    private fun breakTextIntoLines(text: String, paint: Paint, maxWidth: Float, maxHeight: Float, lineHeight: Float): List<String> {
        if (text.isEmpty()) return emptyList()
        
        // Example: maxHeight 60 px and lineHeight 26 px give 2 lines, while a height under one
        // line still yields one clipped line.
        val maxLines = maxOf(1, (maxHeight / lineHeight).toInt()) // At least 1 line
        val lines = mutableListOf<String>()
        var remainingText = text
        
        var currentLine = 1
        
        while (remainingText.isNotEmpty() && currentLine <= maxLines) {
            // The last permitted line takes everything that is left and shortens it with an
            // ellipsis, so overflow shows as "..." instead of vanishing onto an undrawn line.
            if (currentLine == maxLines) {
                // For the last line, clip the text to fit and add ellipsis if needed
                lines.add(clipTextToWidth(remainingText, paint, maxWidth))
                break
            } else {
                // For non-last lines, take as many characters as fit
                val lineText = findMaxTextForLine(remainingText, paint, maxWidth)
                lines.add(lineText)
                // Spaces are trimmed after each break so the next line does not begin with the
                // space where the split fell.
                remainingText = remainingText.substring(lineText.length).trim()
            }
            currentLine++
        }
        
        return lines
    }
    
    /**
     * Clip text to fit within width and add ellipsis if needed
     */
    private fun clipTextToWidth(text: String, paint: Paint, maxWidth: Float): String {
        if (text.isEmpty()) return text
        
        val textWidth = paint.measureText(text)
        if (textWidth <= maxWidth) {
            return text
        }
        
        // Reserve space for ellipsis
        val ellipsisWidth = paint.measureText("...")
        val availableWidth = maxWidth - ellipsisWidth
        
        if (availableWidth <= 0) {
            return "..."
        }
        
        var clippedText = text
        while (clippedText.isNotEmpty() && paint.measureText(clippedText) > availableWidth) {
            clippedText = clippedText.dropLast(1)
        }
        
        return if (clippedText.length < text.length) {
            "$clippedText..."
        } else {
            text
        }
    }
    
    
    /**
     * Returns the inclusive span of codes from start to end in Monday-first order. An unknown
     * start maps to Monday and an unknown end to Friday. A start after the end, such as S to T,
     * falls back to Monday through Friday rather than wrapping past Sunday.
     */
    private fun getWeekDaysInRange(startWeekDay: String, endWeekDay: String): List<String> {
        val allWeekDays = listOf("M", "T", "W", "R", "F", "S", "U")
        val startIndex = allWeekDays.indexOf(startWeekDay).takeIf { it >= 0 } ?: 0
        val endIndex = allWeekDays.indexOf(endWeekDay).takeIf { it >= 0 } ?: 4
        
        return if (startIndex <= endIndex) {
            allWeekDays.subList(startIndex, endIndex + 1)
        } else {
            listOf("M", "T", "W", "R", "F")
        }
    }
    
    /**
     * Check if any schedules exist for the week
     */
    private fun hasAnySubjects(schedules: JSONObject): Boolean {
        // Checks all seven day codes, not only the visible range, so entries on a hidden day still
        // enable the rest band.
        if (schedules.length() == 0) return false
        
        val allWeekDays = listOf("M", "T", "W", "R", "F", "S", "U")
        for (weekDay in allWeekDays) {
            val daySchedules = schedules.optJSONArray(weekDay)
            if (daySchedules != null && daySchedules.length() > 0) {
                return true
            }
        }
        return false
    }
    
    /**
     * Used when no timetable string is stored or building fails. It hides the image, shows the
     * hint text and keeps the same tap-to-open intent as the normal layout.
     */
    private fun showEmptyWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        val views = RemoteViews(context.packageName, R.layout.timetable_widget)
        views.setViewVisibility(R.id.timetable_image, View.GONE)
        views.setViewVisibility(R.id.empty_message, View.VISIBLE)
        views.setTextViewText(R.id.empty_message, context.getString(StringIds.emptyWidgetHint))
        
        // Set click intent to open app
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(R.id.timetable_container, pendingIntent)
        
        appWidgetManager.updateAppWidget(appWidgetId, views)
        Log.d(TAG, "Empty widget displayed for widget $appWidgetId")
    }
}
