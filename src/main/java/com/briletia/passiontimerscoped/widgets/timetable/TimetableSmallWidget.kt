/*
 * Renders a home-screen widget listing today's remaining timetable periods, falling back to
 * tomorrow's periods or an empty message. On each update, a JSON string is read from WidgetPrefs
 * and parsed. getScheduleInfo picks the periods to show from the current clock, plus the subject
 * colour and an upcoming rest time. showScheduleList merges consecutive same-title periods into
 * rows and inserts the rest time by start minute. It then fills up to nine fixed layout slots,
 * with colours chosen by theme and subject colour. Any exception during an update replaces that
 * widget with the themed empty state.
 */
package com.briletia.passiontimerscoped.widgets.timetable

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.briletia.passiontimerscoped.R
import droom.daro.adapter.storage.WidgetPrefs
import droom.daro.appicon.StringIds
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * 시간표 작은 위젯 제공자
 * 간단한 시간표 정보를 표시하는 작은 위젯
 */
class TimetableSmallWidget : AppWidgetProvider() {

    companion object {
        /**
         * Tag used for every log line in this provider.
         */
        private const val TAG = "TimetableSmallWidget"
    }

    /**
     * 그룹화되고 시간 순으로 정렬된 스케줄과 휴식 시간을 표시용 항목 목록으로 변환
     */
    private fun createDisplayItems(scheduleInfo: ScheduleInfo): List<DisplayItem> {
        // Builds the rows for the list: one item per group of consecutive same-title periods, plus
        // at most one rest item, all ordered by start minute.
        val displayItems = mutableListOf<DisplayItem>()
        
        // 그룹화된 스케줄 처리 (각 그룹의 첫 번째 항목만 사용)
        val groupedSchedules = groupConsecutiveSchedules(scheduleInfo.schedules)
        
        // Only the first period of each group becomes a row. Two back-to-back "Math" periods at
        // 9:00 and 9:50 therefore show as one row with time 9:00.
        for (group in groupedSchedules) {
            val representativeSchedule = group.firstOrNull()
            if (representativeSchedule != null) {
                displayItems.add(DisplayItem.fromSchedule(representativeSchedule))
            }
        }
        
        // 휴식 시간 추가
        if (scheduleInfo.restTime != null) {
            // restTime is non-null only when the rest starts later than now; see
            // shouldShowRestTimeToday.
            displayItems.add(DisplayItem.fromRestTime(scheduleInfo.restTime))
        }
        
        // 시간 순으로 정렬하여 올바른 위치에 휴식 시간 삽입
        if (displayItems.size > 1) {
            // sortBy is stable, so a rest item with the same start minute as a subject stays after
            // it. Example: groups at 540 and 780 with a rest at 720 give the order 540, rest, 780.
            displayItems.sortBy { it.startMinutes }
        }
        
        return displayItems
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each widget id is updated inside its own try/catch, so an exception for one id is logged
        // and the remaining ids are still updated.
        Log.d(TAG, "onUpdate called with ${appWidgetIds.size} widgets")
        
        // 각 작은 위젯 업데이트
        appWidgetIds.forEach { appWidgetId ->
            try {
                updateAppWidget(context, appWidgetManager, appWidgetId)
            } catch (e: Exception) {
                Log.e(TAG, "Error updating widget $appWidgetId", e)
            }
        }
    }

    override fun onEnabled(context: Context) {
        Log.d(TAG, "Small widget enabled")
    }

    override fun onDisabled(context: Context) {
        Log.d(TAG, "Small widget disabled")
    }

    private fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // The result depends on the stored JSON under "timetableData": a missing value or any
        // exception while parsing or building ends in showEmptyWidget.
        Log.d(TAG, "Updating small widget $appWidgetId")
        
        try {
            val dataSource = WidgetPrefs.instance
            val prefs = dataSource.getPreferences(context)
            // The string is expected to be a JSON object whose "schedules" maps day keys to arrays
            // of period objects, with an optional "restTime" object; see getScheduleInfo.
            val timetableJsonString = prefs.getString("timetableData", null)
            
            if (timetableJsonString == null) {
                Log.w(TAG, "No timetable data found - showing default empty state")
                showEmptyWidget(context, appWidgetManager, appWidgetId)
                return
            }
            
            // A malformed string makes the JSONObject constructor throw JSONException, which the
            // catch below turns into the empty state.
            val timetableData = JSONObject(timetableJsonString)
            val views = buildSmallTimetableWidget(context, timetableData)
            
            // 클릭 시 앱 열기
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            // Request code 0 with FLAG_UPDATE_CURRENT makes this call and the one in
            // showEmptyWidget resolve to the same PendingIntent, refreshed in place.
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            val pendingIntent = PendingIntent.getActivity(
                context, 
                0, 
                intent, 
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.small_widget_container, pendingIntent)
            
            // Replaces the widget's whole view with the freshly built RemoteViews; nothing from
            // the previous render carries over.
            appWidgetManager.updateAppWidget(appWidgetId, views)
            Log.d(TAG, "Small widget $appWidgetId updated successfully")
            
        } catch (e: Exception) {
            Log.e(TAG, "Error updating widget $appWidgetId", e)
            showEmptyWidget(context, appWidgetManager, appWidgetId)
        }
    }

    private fun showEmptyWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // Builds the empty layout directly without reading any data, so it also serves as the
        // fallback after a parse or build failure.
        val views = RemoteViews(context.packageName, R.layout.timetable_small_widget)
        
        // 테마 감지 및 적용
        showEmptyState(context, views)
        
        // 클릭 시 앱 열기
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val pendingIntent = PendingIntent.getActivity(
            context, 
            0, 
            intent, 
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(R.id.small_widget_container, pendingIntent)
        
        appWidgetManager.updateAppWidget(appWidgetId, views)
        Log.d(TAG, "Empty small widget displayed for widget $appWidgetId")
    }

    /**
     * 작은 위젯용 시간표 UI 구성
     */
    private fun buildSmallTimetableWidget(
        context: Context,
        timetableData: JSONObject
    ): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.timetable_small_widget)
        
        // Both the choice of today versus tomorrow and the subject colour are settled here, before
        // any views are touched.
        val scheduleInfo = getScheduleInfo(timetableData)
        
        // The "schedules" list is empty only when neither today nor tomorrow has periods, or when
        // "schedules" is missing.
        if (scheduleInfo.schedules.isEmpty()) {
            showEmptyState(context, views)
        } else {
            showScheduleList(context, views, scheduleInfo)
        }
        
        return views
    }

    /**
     * 스케줄 목록 데이터 클래스 (휴식 시간 포함)
     */
    data class ScheduleInfo(
        val schedules: List<JSONObject>,
        val backgroundColor: Int,
        val showTomorrowLabel: Boolean,
        val hasCurrentSubject: Boolean, // 현재 시간에 진행 중인 과목 존재 여부
        val restTime: RestTimeInfo? = null // 오늘 휴식 시간 (선택적)
    )

    /**
     * 휴식 시간 정보 데이터 클래스
     */
    data class RestTimeInfo(
        val type: String, // 휴식 종류 (기본값 "lunch")
        val time: Int,
        val duration: Int, // 지속시간(분)
        val startHour: Int?, // 시작 시간 (시)
        val startMinute: Int? // 시작 분
    )

    /**
     * 표시 항목을 나타내는 데이터 클래스 (과목 또는 휴식 시간)
     */
    data class DisplayItem(
        val schedule: JSONObject? = null, // 과목인 경우
        val restTime: RestTimeInfo? = null, // 휴식 시간인 경우
        val isRestTime: Boolean = false,
        val startMinutes: Int = 0 // 정렬을 위한 시작 시간(분)
    ) {
        companion object {
            /**
             * Sort key is minutes since midnight; for example, startHour 13 and startMinute 20
             * give 800. Missing fields count as 0.
             */
            fun fromSchedule(schedule: JSONObject): DisplayItem {
                val startMinutes = schedule.optInt("startHour", 0) * 60 + schedule.optInt("startMinute", 0)
                return DisplayItem(schedule = schedule, startMinutes = startMinutes)
            }
            
            fun fromRestTime(restTime: RestTimeInfo): DisplayItem {
                // Null start parts count as 0, which would place the rest item first after
                // sorting.
                val startMinutes = (restTime.startHour ?: 0) * 60 + (restTime.startMinute ?: 0)
                return DisplayItem(restTime = restTime, isRestTime = true, startMinutes = startMinutes)
            }
        }
    }

    /**
     * 표시할 스케줄 정보를 가져오는 로직
     * 1. 현재 시간에 진행 중인 교시 또는 이후 교시들이 있으면 해당 교시들 표시
     * 2. 오늘 남은 교시가 없으면 내일 교시 표시
     * 3. 둘 다 없으면 빈 상태
     */
    private fun getScheduleInfo(timetableData: JSONObject): ScheduleInfo {
        // Without a "schedules" object the result is the empty state, with white as the sentinel
        // for no subject colour.
        val schedulesObj = timetableData.optJSONObject("schedules")
            ?: return ScheduleInfo(emptyList(), Color.WHITE, false, false)
        
        val calendar = Calendar.getInstance()
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        val currentMinute = calendar.get(Calendar.MINUTE)
        // Minutes since midnight in the device's time zone; for example, 14:05 gives 845.
        val currentTime = currentHour * 60 + currentMinute
        
        val todayWeekDay = getCurrentWeekDay()
        // Day keys come from getCurrentWeekDay. A missing key yields an empty array, which falls
        // through to tomorrow's periods.
        val todaySchedules = schedulesObj.optJSONArray(todayWeekDay) ?: JSONArray()
        
        val sortedSchedules = mutableListOf<JSONObject>()
        for (i in 0 until todaySchedules.length()) {
            // getJSONObject throws if an element is not an object; the exception reaches
            // updateAppWidget and shows the empty state.
            val item = todaySchedules.getJSONObject(i)
            sortedSchedules.add(item)
        }
        
        // 시간순 정렬
        if (sortedSchedules.size > 1) {
            // Sorted by start minute so the scan below can stop at the first period that is
            // running or still ahead.
            sortedSchedules.sortBy { 
                it.optInt("startHour", 0) * 60 + it.optInt("startMinute", 0)
            }
        }
        
        // 1. 현재 시간에 진행 중인 교시 또는 다가오는 교시가 있는지 확인
        var currentOrUpcomingSchedules: MutableList<JSONObject>? = null
        var currentSubject: JSONObject? = null
        
        for (schedule in sortedSchedules) {
            val startHour = schedule.optInt("startHour", 0)
            val startMinute = schedule.optInt("startMinute", 0)
            val startTime = startHour * 60 + startMinute
            
            val endHour = schedule.optInt("endHour", 0)
            val endMinute = schedule.optInt("endMinute", 0)
            val endTime = endHour * 60 + endMinute
            
            // Periods use half-open intervals [start, end). With a period from 600 to 650
            // (10:00–10:50), the time 10:50 no longer matches it and moves on to the next period.
            if (currentTime >= startTime && currentTime < endTime) {
                // 여기서부터 끝까지 모든 교시 표시
                currentOrUpcomingSchedules = mutableListOf()
                currentSubject = schedule // 현재 진행 중인 과목 정보 저장
                // The running period and everything after it are kept. Example: periods at 9:00,
                // 10:00 and 11:00 with now 10:30 keep the last two.
                val startIndex = sortedSchedules.indexOf(schedule)
                for (i in startIndex until sortedSchedules.size) {
                    currentOrUpcomingSchedules.add(sortedSchedules[i])
                }
                // A period that has already ended matches neither branch, so the loop keeps
                // scanning. If every period has ended, the list stays null and tomorrow's periods
                // are used.
                break
            } else if (currentTime < startTime) {
                // 다음 교시부터 끝까지 모든 교시 표시
                currentOrUpcomingSchedules = mutableListOf()
                val startIndex = sortedSchedules.indexOf(schedule)
                for (i in startIndex until sortedSchedules.size) {
                    currentOrUpcomingSchedules.add(sortedSchedules[i])
                }
                break
            }
        }
        
        // 2-1. 현재 또는 다가오는 교시가 있으면 표시
        if (currentOrUpcomingSchedules != null && currentOrUpcomingSchedules.isNotEmpty()) {
            // 현재 진행 중인 교시가 있으면 해당 색상도 함께 표시
            val backgroundColor = currentSubject?.let { schedule ->
                schedule.optInt("color", Color.parseColor("#4CAF50"))
            } ?: Color.WHITE
            
            // 휴식 시간 정보 확인
            val restTimeToday = shouldShowRestTimeToday(timetableData, currentTime)
            
            // A subject colour is set only when a period is running. A period without "color"
            // falls back to a fixed green, and when only upcoming periods exist, white is used.
            return ScheduleInfo(
                schedules = currentOrUpcomingSchedules,
                backgroundColor = backgroundColor,
                showTomorrowLabel = false,
                hasCurrentSubject = currentSubject != null,
                restTime = restTimeToday
            )
        }
        
        // 2-2. 오늘 남은 교시가 없으면 내일 교시 정보 가져오기
        val nextWeekDay = getNextWeekDay(todayWeekDay)
        // Tomorrow's list is not filtered by the clock, and getNextWeekDay wraps Sunday to Monday.
        val nextSchedules = schedulesObj.optJSONArray(nextWeekDay) ?: JSONArray()
        
        val tomorrowSchedules = mutableListOf<JSONObject>()
        for (i in 0 until nextSchedules.length()) {
            tomorrowSchedules.add(nextSchedules.getJSONObject(i))
        }
        if (tomorrowSchedules.size > 1) {
            tomorrowSchedules.sortBy { 
                it.optInt("startHour", 0) * 60 + it.optInt("startMinute", 0)
            }
        }
        
        if (tomorrowSchedules.isNotEmpty()) {
            // Tomorrow's view never carries a subject colour or a rest time; showTomorrowLabel
            // makes showScheduleList show the "tomorrow" label.
            return ScheduleInfo(
                schedules = tomorrowSchedules,
                backgroundColor = Color.WHITE,
                showTomorrowLabel = true,
                hasCurrentSubject = false,
                restTime = null
            )
        }
        
        // 3. 빈 상태
        return ScheduleInfo(emptyList(), Color.WHITE, false, false)
    }

    /**
     * 스케줄을 연속된 과목별로 그룹화
     */
    private fun groupConsecutiveSchedules(schedules: List<JSONObject>): List<List<JSONObject>> {
        // Returns groups in start order. Each group holds periods that share a title, where each
        // period starts 0 to 20 minutes after the previous one ends.
        if (schedules.isEmpty()) return emptyList()
        
        // 스케줄을 시간순으로 정렬
        val sortedSchedules = schedules.sortedBy { 
            it.optInt("startHour", 0) * 60 + it.optInt("startMinute", 0)
        }
        
        val groupedSchedules = mutableListOf<List<JSONObject>>()
        // The first period seeds the first group, so every group has at least one entry and the
        // final add below always runs.
        var currentGroup = mutableListOf(sortedSchedules[0])
        
        for (i in 1 until sortedSchedules.size) {
            val currentSchedule = sortedSchedules[i]
            // Only the last period of the current group is compared, so a chain of short gaps can
            // keep extending one group.
            val lastInGroup = currentGroup.last()
            
            // 같은 과목이고 연속된 시간인지 확인
            if (currentSchedule.optString("title", "") == lastInGroup.optString("title", "") &&
                isConsecutiveTime(lastInGroup, currentSchedule)) {
                // 같은 그룹에 추가
                currentGroup.add(currentSchedule)
            } else {
                // 새로운 그룹 시작
                groupedSchedules.add(currentGroup.toList())
                // A different title or a gap outside 0..20 closes the current group and starts a
                // new one.
                currentGroup = mutableListOf(currentSchedule)
            }
        }
        
        // 마지막 그룹 추가
        if (currentGroup.isNotEmpty()) {
            groupedSchedules.add(currentGroup.toList())
        }
        
        return groupedSchedules
    }
    
    /**
     * 두 스케줄이 연속된 시간인지 확인 (20분 이내 간격 허용)
     */
    private fun isConsecutiveTime(previous: JSONObject, current: JSONObject): Boolean {
        // Both times are converted to minutes since midnight. A previous period ending at 10:50
        // (650) and the next starting at 11:10 (670) give gap 20, which counts as consecutive,
        // while a start at 11:11 gives gap 21, which does not.
        val prevEndTime = previous.optInt("endHour", 0) * 60 + previous.optInt("endMinute", 0)
        val currentStartTime = current.optInt("startHour", 0) * 60 + current.optInt("startMinute", 0)
        // A negative gap means the periods overlap, and they are then treated as separate groups.
        val gap = currentStartTime - prevEndTime
        
        // 20분 이내 간격을 연속으로 간주
        return gap >= 0 && gap < 21
    }

    /**
     * 오늘 휴식 시간이 있는지 확인 (현재 시간 기준으로)
     */
    private fun shouldShowRestTimeToday(timetableData: JSONObject, currentTotalMinutes: Int): RestTimeInfo? {
        // Without a "restTime" object, no rest row is shown.
        val restTimeObj = timetableData.optJSONObject("restTime") ?: return null
        
        // -1 marks a missing or non-numeric start field, and either one missing hides the rest
        // row.
        val startHour = restTimeObj.optInt("startHour", -1)
        val startMinute = restTimeObj.optInt("startMinute", -1)
        
        // 유효한 시작 시간이 있고 현재 시간보다 이른지 확인
        if (startHour != -1 && startMinute != -1) {
            val startTimeInMinutes = startHour * 60 + startMinute
            // The rest row is shown only before it starts. With a rest at 12:00 (720), the time
            // 11:59 (719) shows it and 12:00 hides it. Missing "type", "time" and "duration"
            // default to "lunch", 0 and 60.
            if (currentTotalMinutes < startTimeInMinutes) {
                return RestTimeInfo(
                    type = restTimeObj.optString("type", "lunch"),
                    time = restTimeObj.optInt("time", 0),
                    duration = restTimeObj.optInt("duration", 60),
                    startHour = startHour,
                    startMinute = startMinute
                )
            }
        }
        
        return null
    }

    /**
     * 빈 상태 표시 (테마 적용)
     */
    private fun showEmptyState(context: Context, views: RemoteViews) {
        // 리스트와 내일 레이블 숨기고 빈 상태만 표시
        views.setViewVisibility(R.id.subject_list_container, View.GONE)
        // The tomorrow label is hidden along with the list, because the same layout is reused for
        // the list state.
        views.setViewVisibility(R.id.tomorrow_label, View.GONE)
        views.setViewVisibility(R.id.empty_state_container, View.VISIBLE)
        
        var adjustedBaseBackgroundColor: Int
        var adjustedTextColor: Int
        
        // 위젯 배경색 - 다크/라이트 테마에 따라 결정
        val isDarkTheme = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == 
                          Configuration.UI_MODE_NIGHT_YES
        
        // Night mode is read from the current configuration's uiMode night bits, so the colours
        // follow the system theme at the moment of the update.
        if (isDarkTheme) {
            // 다크 테마
            adjustedBaseBackgroundColor = Color.parseColor("#1C1C1E")
            // ARGB hex strings whose leading byte sets the alpha, giving semi-transparent text
            // over the dark or white background.
            adjustedTextColor = Color.parseColor("#80FFFFFF")
        } else {
            // 라이트 테마
            adjustedBaseBackgroundColor = Color.WHITE
            adjustedTextColor = Color.parseColor("#80000000")
        }
        
        // RemoteViews calls setBackgroundColor on the container by name, so the container view
        // must provide that method.
        views.setInt(R.id.small_widget_container, "setBackgroundColor", adjustedBaseBackgroundColor)
        views.setTextColor(R.id.empty_message, adjustedTextColor)
        
        views.setTextViewText(R.id.empty_message, context.getString(StringIds.noScheduleMessage))
    }

    /**
     * 스케줄 목록 표시 (배경색 적용)
     */
    private fun showScheduleList(context: Context, views: RemoteViews, scheduleInfo: ScheduleInfo) {
        // 빈 상태 숨기기
        views.setViewVisibility(R.id.empty_state_container, View.GONE)
        
        // 테마 감지
        val isDarkTheme = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == 
                          Configuration.UI_MODE_NIGHT_YES
        
        // 배경색 결정 - 조건 미리 계산
        val isWhiteBackground = scheduleInfo.backgroundColor == Color.WHITE
        // White is the sentinel for no subject colour: the background then follows the theme. A
        // subject whose stored colour is exactly white is also treated this way.
        var adjustedBaseBackgroundColor: Int
        
        if (isWhiteBackground) {
            // 다크 테마
            if (isDarkTheme) {
                adjustedBaseBackgroundColor = Color.parseColor("#1C1C1E")
            } else {
                // 라이트 테마
                adjustedBaseBackgroundColor = Color.WHITE
            }
        } else {
            // 과목 색상이 있는 경우: 직접 색 사용
            adjustedBaseBackgroundColor = scheduleInfo.backgroundColor
        }
        
        // The container background is set on every render, so a colour from an earlier run does
        // not persist once no period is running.
        views.setInt(R.id.small_widget_container, "setBackgroundColor", adjustedBaseBackgroundColor)
        
        // "내일" 표기 처리 - 조건 미리 계산
        var adjustedTomorrowLabelColor: Int
        
        // The label appears only for tomorrow's list, and its colour depends on whether the
        // background is themed or coloured.
        if (scheduleInfo.showTomorrowLabel) {
            views.setViewVisibility(R.id.tomorrow_label, View.VISIBLE)
            
            if (isWhiteBackground) {
                // 다크 테마
                if (isDarkTheme) {
                    adjustedTomorrowLabelColor = Color.parseColor("#80FFFFFF")
                } else {
                    // 라이트 테마
                    adjustedTomorrowLabelColor = Color.parseColor("#80000000")
                }
            } else {
                // On a coloured background, the label uses mostly opaque white regardless of
                // theme.
                adjustedTomorrowLabelColor = Color.parseColor("#E6FFFFFF") // 90% 불투명 흰색
            }
            views.setTextColor(R.id.tomorrow_label, adjustedTomorrowLabelColor)
        } else {
            views.setViewVisibility(R.id.tomorrow_label, View.GONE)
        }
        
        // 과목 리스트 컨테이너 표시
        views.setViewVisibility(R.id.subject_list_container, View.VISIBLE)
        
        // 리스트 아이템 ID 배열 (9개)
        val subjectItemIds = arrayOf(
            R.id.subject_item_1, R.id.subject_item_2, R.id.subject_item_3,
            R.id.subject_item_4, R.id.subject_item_5, R.id.subject_item_6,
            R.id.subject_item_7, R.id.subject_item_8, R.id.subject_item_9
        )
        
        // The title and time id arrays are parallel to subjectItemIds, so the same index addresses
        // one slot's row, title and time.
        val subjectTitleIds = arrayOf(
            R.id.subject_title_1, R.id.subject_title_2, R.id.subject_title_3,
            R.id.subject_title_4, R.id.subject_title_5, R.id.subject_title_6,
            R.id.subject_title_7, R.id.subject_title_8, R.id.subject_title_9
        )
        
        val subjectTimeIds = arrayOf(
            R.id.subject_time_1, R.id.subject_time_2, R.id.subject_time_3,
            R.id.subject_time_4, R.id.subject_time_5, R.id.subject_time_6,
            R.id.subject_time_7, R.id.subject_time_8, R.id.subject_time_9
        )
        
        // 모든 아이템 숨기기
        subjectItemIds.forEach { itemId -> views.setViewVisibility(itemId, View.GONE) }
        // Every slot and the overflow text start hidden, so slots beyond the item count stay
        // hidden without relying on layout defaults.
        views.setViewVisibility(R.id.more_subjects_text, View.GONE)
        
        // 표시할 항목들 생성 (그룹화된 스케줄 + 휴식 시간)
        val displayItems = createDisplayItems(scheduleInfo)
        
        // 최대 9개 항목에 매핑
        var displayedCount = 0
        var scheduleIndex = 0
        
        // Slot indices follow item order, and at most nine items are shown. A rest item takes a
        // slot, so nine groups plus a rest item shows only eight groups.
        for (itemIndex in 0 until minOf(displayItems.size, 9)) {
            val displayItem = displayItems[itemIndex]
            
            // 해당 항목 표시
            views.setViewVisibility(subjectItemIds[displayedCount], View.VISIBLE)
            
            // Rest rows use a localized title and the formatted start time rather than the stored
            // "type".
            if (displayItem.isRestTime && displayItem.restTime != null) {
                // 휴식 시간 표시
                val restTimeTitle = context.getString(StringIds.restTimeTitle)
                views.setTextViewText(subjectTitleIds[displayedCount], restTimeTitle)
                
                // 휴식 시간 텍스트 생성
                val restTimeText = formatRestTime(displayItem.restTime)
                views.setTextViewText(subjectTimeIds[displayedCount], restTimeText)
                
                // 휴식 시간 색상 적용
                var textColor: Int
                // On a themed background, text is white in dark mode and black in light mode. On a
                // subject colour, it is always white.
                if (isWhiteBackground) {
                    textColor = if (isDarkTheme) Color.parseColor("#FFFFFF") else Color.parseColor("#000000")
                } else {
                    textColor = Color.parseColor("#FFFFFF")
                }
                
                views.setTextColor(subjectTitleIds[displayedCount], textColor)
                views.setTextColor(subjectTimeIds[displayedCount], textColor)
                
            } else if (!displayItem.isRestTime && displayItem.schedule != null) {
                // 과목 표시
                scheduleIndex++
                val schedule = displayItem.schedule
                
                // 첫 번째 표시 항목이 현재 진행 중인 과목인지 여부
                val isCurrentOrNext = itemIndex == 0 && !scheduleInfo.showTomorrowLabel && 
                                    scheduleInfo.hasCurrentSubject && !displayItem.isRestTime
                
                // 과목명
                val title = schedule.optString("title", "")
                views.setTextViewText(subjectTitleIds[displayedCount], title)
                
                // 시작 시간 표시
                val startTime = schedule.optString("startTime", "")
                // The row time comes from the "startTime" string field, not from startHour and
                // startMinute, which are used only for sorting and grouping.
                val formattedTime = formatTimeForWidget(startTime)
                views.setTextViewText(subjectTimeIds[displayedCount], formattedTime)
                
                // 텍스트 색상 - 조건 미리 계산
                var textColor: Int
                if (isWhiteBackground) {
                    textColor = if (isDarkTheme) Color.parseColor("#FFFFFF") else Color.parseColor("#000000")
                    views.setTextColor(subjectTitleIds[displayedCount], textColor)
                    views.setTextColor(subjectTimeIds[displayedCount], textColor)
                } else {
                    // 현재/다음 과목과 일반 과목 구분
                    if (isCurrentOrNext) {
                        // 현재/다음 과목: 배경색에 100% 불투명 흰색
                        views.setTextColor(subjectTitleIds[displayedCount], Color.parseColor("#FFFFFF"))
                        views.setTextColor(subjectTimeIds[displayedCount], Color.parseColor("#FFFFFF"))
                    } else {
                        // 일반 과목: 배경색에 100% 불투명 흰색
                        views.setTextColor(subjectTitleIds[displayedCount], Color.parseColor("#FFFFFF"))
                        views.setTextColor(subjectTimeIds[displayedCount], Color.parseColor("#FFFFFF"))
                    }
                }
            }
            
            // Advances to the next slot once the current item has been written.
            displayedCount++
        }
        
        // "+N more" 텍스트 표시
        val totalSchedules = groupConsecutiveSchedules(scheduleInfo.schedules).size
        // Counts groups, not schedule entries. Each grouped run fills one slot and adds one to
        // scheduleIndex, so only groups without a slot count as remaining. Example: 5 entries in
        // 3 groups, all shown, gives 3 - 3 = 0.
        val remainingCount = totalSchedules - scheduleIndex
        // Appears only when some groups had no slot. Example: ten groups and no rest item give 10
        // - 9 = 1 for the format argument.
        if (remainingCount > 0) {
            views.setViewVisibility(R.id.more_subjects_text, View.VISIBLE)
            views.setTextViewText(R.id.more_subjects_text, context.getString(StringIds.moreSubjectsFormat, remainingCount))
            
            var textColor: Int
            if (isWhiteBackground) {
                textColor = if (isDarkTheme) Color.parseColor("#80FFFFFF") else Color.parseColor("#80000000")
            } else {
                // On a coloured background, the overflow text is mostly opaque white; on a themed
                // one, it uses the same semi-transparent colour as the empty message.
                textColor = Color.parseColor("#CCFFFFFF")
            }
            
            views.setTextColor(R.id.more_subjects_text, textColor)
        }
        
        Log.d(TAG, "Displayed $scheduleIndex subjects and ${if (scheduleInfo.restTime != null) 1 else 0} rest time in $displayedCount slots out of $totalSchedules total subjects")
    }

    /**
     * 휴식 시간 포맷팅
     */
    private fun formatRestTime(restTime: RestTimeInfo): String {
        // 정확한 시작 시간이 있으면 HH:mm 형식으로 표시
        return if (restTime.startHour != null && restTime.startMinute != null) {
            // Pads each part to two digits and then passes the result through formatTimeForWidget.
            // Hour 8 and minute 5 become "08:05" and then "8:05".
            val hour = String.format("%02d", restTime.startHour)
            val minute = String.format("%02d", restTime.startMinute)
            formatTimeForWidget("$hour:$minute")
        } else {
            // 시간 정보가 없으면 빈 문자열 반환
            ""
        }
    }

    /**
     * 시간 형식과 동일하게 포맷 ("08:00" → "8:00", "10:15" → "10:15")
     */
    private fun formatTimeForWidget(timeString: String): String {
        // Only an "H:M" string with two numeric parts is rewritten: "08:00" becomes "8:00" and
        // "9:5" becomes "9:05". Anything else, such as "" or "8:00:00", is returned unchanged.
        val parts = timeString.split(":")
        if (parts.size == 2) {
            val hour = parts[0].toIntOrNull()
            val minute = parts[1].toIntOrNull()
            if (hour != null && minute != null) {
                return "${hour}:${String.format("%02d", minute)}"
            }
        }
        return timeString
    }

    // 유틸리티 함수들
    private fun getCurrentDate(): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return dateFormat.format(Date())
    }

    private fun getCurrentWeekDay(): String {
        val calendar = Calendar.getInstance()
        // Maps the device's current weekday to the single-letter keys used in the "schedules"
        // object; the else branch falls back to Monday's key.
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> "M"
            Calendar.TUESDAY -> "T"
            Calendar.WEDNESDAY -> "W"
            Calendar.THURSDAY -> "R"
            Calendar.FRIDAY -> "F"
            Calendar.SATURDAY -> "S"
            Calendar.SUNDAY -> "U"
            else -> "M"
        }
    }


    /**
     * 현재 요일의 표시용 이름 반환
     */
    private fun getCurrentWeekDayDisplayName(context: Context): String {
        return when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> context.getString(StringIds.monday)
            Calendar.TUESDAY -> context.getString(StringIds.tuesday)
            Calendar.WEDNESDAY -> context.getString(StringIds.wednesday)
            Calendar.THURSDAY -> context.getString(StringIds.thursday)
            Calendar.FRIDAY -> context.getString(StringIds.friday)
            Calendar.SATURDAY -> context.getString(StringIds.saturday)
            Calendar.SUNDAY -> context.getString(StringIds.sunday)
            else -> context.getString(StringIds.monday)
        }
    }

    private fun getNextWeekDay(currentWeekDay: String): String {
        val weekDays = arrayOf("M", "T", "W", "R", "F", "S", "U")
        val currentIndex = weekDays.indexOf(currentWeekDay)
        return if (currentIndex == -1) {
            "M"
        } else {
            // Wraps around the week: "U" at index 6 gives (6 + 1) % 7 = 0, which is "M". An
            // unknown key also yields "M".
            weekDays[(currentIndex + 1) % 7]
        }
    }

    private fun formatDate(dateString: String?): String {
        if (dateString == null) return ""
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val outputFormat = SimpleDateFormat("M/d", Locale.getDefault())
            val date = inputFormat.parse(dateString)
            outputFormat.format(date ?: Date())
        } catch (e: Exception) {
            dateString
        }
    }
}
