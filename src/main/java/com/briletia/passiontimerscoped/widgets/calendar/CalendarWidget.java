package com.briletia.passiontimerscoped.widgets.calendar;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.CalendarContract;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.common.util.RetrofitAPI;
import com.briletia.passiontimerscoped.common.util.RetrofitClient;
import com.briletia.passiontimerscoped.widgets.AppUtils;
import com.briletia.passiontimerscoped.widgets.model.CalendarData;
import com.briletia.passiontimerscoped.widgets.model.CalendarDayStudyMs;
import com.briletia.passiontimerscoped.widgets.model.CalendarScheduleGson;
import com.briletia.passiontimerscoped.widgets.model.CalendarTodoGson;
import com.briletia.passiontimerscoped.widgets.model.LargeCalendarType;

import droom.daro.appicon.ColorIds;
import droom.daro.appicon.DrawableIds;
import droom.daro.appicon.StringIds;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance plays one of two roles: the system creates one to receive a broadcast, and begin
 * creates another for every widget refresh as a request object holding that refresh's month,
 * selection, theme, date grid and bucketed schedules. Per-request fields are filled once in load
 * and never cleared, so every refresh starts from a new instance.
 */
public class CalendarWidget extends AppWidgetProvider {
    private static final String TAG = "CalendarWidget";
    /**
     * Preferences file holding each widget's month offset under "monthConstant_" plus the widget
     * id; onDeleted removes that key for removed widgets.
     */
    private static final String PREFS_NAME = "com.briletia.passiontimerscoped.widgets.calendar.CalendarWidget";
    /**
     * Custom actions sent back to this provider by the widget's own click intents; onReceive
     * handles these four itself and passes any other action to the base class.
     */
    private static final String SELECTED_DATE_ACTION = "com.briletia.widget.calendar.SELECT_DATE";
    private static final String FORWARD_MONTH_ACTION = "com.briletia.widget.calendar.FORWARD_MONTH";
    private static final String BACKWARD_MONTH_ACTION = "com.briletia.widget.calendar.BACKWARD_MONTH";
    private static final String REFRESH_ACTION = "com.briletia.widget.calendar.REFRESH";

    /**
     * Runs the eight-second deadline task that each BroadcastWork schedules when it is created.
     */
    private static final ScheduledExecutorService DEADLINES = Executors.newSingleThreadScheduledExecutor();
    /**
     * Runs cancelRequest calls away from the WORKER and DEADLINES threads; cancel reads only the
     * volatile call and the CancellationSignal, so it does not touch state that WORKER owns.
     */
    private static final ExecutorService CANCELLATIONS = Executors.newCachedThreadPool();
    /**
     * Maps each widget id to its one live request. Every call path in this class reaches it on
     * WORKER; keep it there, as HashMap has no locking. isCurrent compares identity against this
     * entry, so replacing it makes the older request stop publishing.
     */
    private static final Map<Integer, CalendarWidget> REQUESTS = new HashMap<>();
    /**
     * Handler on a dedicated HandlerThread that serializes broadcast dispatch, request loading,
     * Retrofit responses and deletion cleanup, so request state and REQUESTS are touched from one
     * thread.
     */
    private static final Handler WORKER;
    static {
        HandlerThread thread = new HandlerThread("CalendarWidgetUpdates");
        thread.start();
        WORKER = new Handler(thread.getLooper());
    }

    /**
     * The BroadcastWork this request counts against; complete calls its done() exactly once.
     */
    private BroadcastWork broadcastWork;
    private int widgetId;
    /**
     * Set by the first complete() call; later calls return early, so publish's finally and the
     * Retrofit callback's finally can both call it without counting the request down twice.
     */
    private boolean completed;

    /**
     * Passed to the calendar provider query; cancel() trips it, and the cursor loop's
     * throwIfCanceled then throws OperationCanceledException, which the surrounding catch logs.
     */
    private final CancellationSignal calendarCancellation = new CancellationSignal();
    /**
     * Written in load on WORKER and read by cancel on a CANCELLATIONS thread, hence volatile.
     */
    private volatile Call<?> networkCall;

    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private String globalSelectedDate; // yyyy-MM-dd "2023-10-01" 형식
    private int monthOffset;            // 달 이동값
    private int startWeekday;           // 시작요일 1(월요일) ~ 7(일요일)
    private Calendar displayedMonth;     // 현재 표시된 달
    /**
     * Filled by prepareSchedules before rendering and read by addSchedule; a key exists only for
     * days in displayedRange with at least one schedule.
     */
    private final Map<String, List<CalendarScheduleGson.ScheduleInfo>> schedulesByDate = new HashMap<>();
    /**
     * Every cell of the grid in order: whole weeks from the week start on or before the first of
     * the month to the week end on or after its last day. Set in load before any data is fetched.
     */
    private List<Date> displayedRange;

    /**
     * A color resource id, resolved through getResources().getColor wherever text is tinted;
     * setThemeColor replaces it with the chosen theme's id.
     */
    private int themeTextColor = android.R.color.black;

    private int backgroundDrawableColor;
    private int backgroundDrawableFilter;
    private int calendarLineDrawableColor;
    private int arrowColorValue;
    private SharedPreferences mPref;

    /**
     * Light-theme drawables are only defaults; load calls setThemeColor before anything is
     * rendered, which also raises the arrow alpha from 10 to 170.
     */
    public CalendarWidget() {
        arrowColorValue = Color.argb(10, 0, 0, 0);
        backgroundDrawableColor = DrawableIds.calendarBackgroundLight;
        backgroundDrawableFilter = DrawableIds.calendarFilterLight;
        calendarLineDrawableColor = DrawableIds.calendarLineLight;
    }

    // 캘린더 헤더 버튼 클릭 리스너
    private void addHeaderOnClickListener(RemoteViews views, Context context, int appWidgetId){
        // 다음 달 버튼
        Intent intentTopForward = new Intent(context, CalendarWidget.class);
        // Forward and backward broadcasts carry only the widget id; onReceive shifts the stored
        // month offset and, with no selectedDate extra, reloads with today selected.
        intentTopForward.setAction(FORWARD_MONTH_ACTION);
        intentTopForward.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Request codes are offsets from twice the widget id: for widget 7, forward uses 14,
        // backward 15, add 16, refresh 17 and error refresh 18.
        int appWidgetIdIntent = appWidgetId * 2;  // 유니크한 인텐트 ID 때문에 more 두배
        // FLAG_UPDATE_CURRENT rewrites the extras of a matching existing PendingIntent, so each
        // render installs the current values.
        PendingIntent pendingIntentTopForward = PendingIntent.getBroadcast(context, appWidgetIdIntent, intentTopForward, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.calendar_forward, pendingIntentTopForward);

        // 전 달 버튼
        Intent intentTopBackward = new Intent(context, CalendarWidget.class);
        intentTopBackward.setAction(BACKWARD_MONTH_ACTION);
        intentTopBackward.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent pendingIntentTopBackward = PendingIntent.getBroadcast(context, appWidgetIdIntent + 1, intentTopBackward, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.calendar_backward, pendingIntentTopBackward);

        // 일정 추가 버튼
        Intent intentTopAdd = new Intent(context, MainActivity.class);
        intentTopAdd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The widget id in the action keeps this activity intent distinct per widget under
        // Intent.filterEquals.
        intentTopAdd.setAction("com.briletia.widget.calendar.ADD." + appWidgetId);
        // Captured when the header is built, after load has set the selection, so the app opens on
        // the day highlighted in this render.
        intentTopAdd.putExtra("calendar_add_date", globalSelectedDate);
        PendingIntent pendingIntentTopAdd = PendingIntent.getActivity(context, appWidgetIdIntent + 2, intentTopAdd, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.calendar_add_schedule, pendingIntentTopAdd);

        // 새로고침 버튼
        Calendar calendar = Calendar.getInstance();
        // Today at render time; refresh also resets the month offset to 0 in onReceive, so the
        // widget returns to the current month with this date selected.
        String todayDate = formatter.format(calendar.getTime());
        Intent intentTopRefresh = new Intent(context, CalendarWidget.class);
        intentTopRefresh.setAction(REFRESH_ACTION);
        intentTopRefresh.putExtra("selectedDate", todayDate);
        intentTopRefresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent pendingIntentTopRefresh = PendingIntent.getBroadcast(context, appWidgetIdIntent + 3, intentTopRefresh, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.calendar_refresh, pendingIntentTopRefresh);

        // Error 새로고침 버튼
        Intent intentError = new Intent(context, CalendarWidget.class);
        intentError.setAction(REFRESH_ACTION);
        intentError.putExtra("selectedDate", todayDate);
        intentError.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent pendingIntentError = PendingIntent.getBroadcast(context, appWidgetIdIntent + 4, intentError, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.calendar_error_refresh, pendingIntentError);
    }

    // 캘린더 일 클릭 리스너
    private void addOnDayClickListener(Context context, int calendarDivision, int appWidgetId, RemoteViews views, int dayId, String calendarDateString){
        // Tapping the day already selected opens the app for that day; tapping any other day only
        // re-renders the widget with that day selected.
        boolean hasSelectedDate = calendarDateString.equals(globalSelectedDate);
        if(hasSelectedDate){
            openCalendarSchedule(context, calendarDivision, appWidgetId, views, dayId, calendarDateString);
        } else {
            selectOtherDay(context, calendarDivision, appWidgetId, views, dayId, calendarDateString);
        }
    }

    // 캘린더 일 클릭 시 다른 날짜 선택
    private void selectOtherDay(Context context, int calendarDivision, int appWidgetId, RemoteViews views, int dayId, String calendarDateString){
        // Broadcast back to this provider with the tapped date; onReceive leaves the month offset
        // alone and re-renders with that day selected.
        Intent intentDayContainer = new Intent(context, CalendarWidget.class);
        intentDayContainer.setAction(SELECTED_DATE_ACTION);
        // The request code is only the cell index, which every widget reuses, so the data URI adds
        // the widget id and cell index to keep each cell's PendingIntent distinct.
        intentDayContainer.setData(Uri.parse("ypt-widget://" + "calendar" + "/" + appWidgetId + "/select/" + calendarDivision));
        intentDayContainer.putExtra("selectedDate", calendarDateString);
        intentDayContainer.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent pendingIntentWeekDayContainer = PendingIntent.getBroadcast(context, calendarDivision, intentDayContainer, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(dayId, pendingIntentWeekDayContainer);
    }

    /**
     * Opens the app's main activity on the tapped day in a fresh task; the action carries widget
     * id and cell index so each cell's activity PendingIntent stays distinct.
     */
    private void openCalendarSchedule(Context context, int calendarDivision, int appWidgetId, RemoteViews views, int dayId, String calendarDateString){
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("com.briletia.widget.calendar.OPEN." + appWidgetId + "." + calendarDivision);
        intent.putExtra("calendar_open_date", calendarDateString);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, calendarDivision, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(dayId, pendingIntent);
    }

    /**
     * Adds schedule rows to one cell from the buckets built by prepareSchedules.
     */
    private void addSchedule(Context context, CalendarData calendarData, Date calendarDate, RemoteViews views, int dayId, String calendarDateString){
        // displayedRange 기준으로 날짜별로 나눠 둔 schedulesByDate 에서 조회
        List<CalendarScheduleGson.ScheduleInfo> dayEvents = schedulesByDate.get(calendarDateString);
        // No bucket means no schedule touches this day.
        if(dayEvents == null) return;
        int eventIndex;
        // Up to three schedules fit; a fourth turns the last slot into a counter. With 5 events
        // the cell shows two rows and "+ 3"; with 3 it shows three rows and no counter.
        boolean hasMore = dayEvents.size() > 3;
        if (hasMore) {
            eventIndex = 2;
        } else {
            eventIndex = dayEvents.size();
        }
        for (int i = 0; i < eventIndex; i++) {
            CalendarScheduleGson.ScheduleInfo scheduleInfo = dayEvents.get(i);
            RemoteViews calendarLayoutSchedule = new RemoteViews(context.getPackageName(), R.layout.calendar_schedule);
            calendarLayoutSchedule.setTextViewText(R.id.calendar_schedule_name, scheduleInfo.getTitle());
            calendarLayoutSchedule.setTextColor(R.id.calendar_schedule_name, context.getResources().getColor(themeTextColor));
            // Schedule colors are drawn fully opaque through setColorFilter.
            setColorFilter(scheduleInfo.getColor(), calendarLayoutSchedule, R.id.calendar_schedule_color);
            views.addView(dayId, calendarLayoutSchedule);
        }

        if (hasMore) {
            RemoteViews calendarLayoutSchedule = new RemoteViews(context.getPackageName(), R.layout.calendar_schedule_more);
            calendarLayoutSchedule.setTextViewText(R.id.calendar_schedule_more, "+ " + (dayEvents.size() - eventIndex));
            calendarLayoutSchedule.setTextColor(R.id.calendar_schedule_more, context.getResources().getColor(themeTextColor));
            views.addView(dayId, calendarLayoutSchedule);
        }
    }

    /**
     * Adds the day's study time below the day number when it is positive.
     */
    private void addStudyTime(Context context, CalendarData calendarData, Date calendarDate, RemoteViews views, int dayId, String calendarDateString){
        String studyMsString = "00:00";
        long studyMs = 0;
        List<CalendarDayStudyMs> studyTimeList = calendarData.getCalendarStudyTime().getDayStudyMsList();
        // studyMs stays 0 unless the first entry whose date matches has a positive value, and only
        // then is a row added.
        if(studyTimeList == null) return;
        for (int i = 0; i < studyTimeList.size(); i++){
            String dayToStudyTime = studyTimeList.get(i).getDate();
            if(dayToStudyTime.equals(calendarDateString)){
                studyMsString = AppUtils.msToShortStr(studyTimeList.get(i).getStudyMs());
                studyMs = studyTimeList.get(i).getStudyMs();
                break;
            } else {
                studyMsString = "00:00";
            }
        }
        if(studyMs > 0){
            RemoteViews calendarLayoutStudyTime = new RemoteViews(context.getPackageName(), R.layout.calendar_study_time_item);
            calendarLayoutStudyTime.setTextViewText(R.id.calendar_study_time, studyMsString);
            calendarLayoutStudyTime.setTextColor(R.id.calendar_study_time, context.getResources().getColor(themeTextColor));
            views.addView(dayId, calendarLayoutStudyTime);
        }
    }

    private void addTodo(Context context, CalendarData calendarData, Date calendarDate, RemoteViews views, int dayId, String calendarDateString, int appWidgetId){
        boolean isDarkTheme = CalendarConfigureInfo.loadThemePref(context, appWidgetId);
        int itemColorValue = isDarkTheme ? Color.WHITE : Color.BLACK;

        String doneCount = "0";
        String halfCount = "0";
        String neverCount = "0";
        String incompleteCount = "0";

        List<CalendarTodoGson.CalendarTodoInfo> todoList = calendarData.getCalendarTodo().getTodoList();
        if(todoList == null) return;
        for(int i = 0; i < todoList.size(); i++){
            CalendarTodoGson.CalendarTodoInfo todo = todoList.get(i);
            if(todo.getDate().equals(calendarDateString)){
                doneCount = todo.getDone() + "";
                halfCount = todo.getHalf() + "";
                neverCount = todo.getNever() + "";
                incompleteCount = todo.getIncomplete() + "";
                break;
            }
        }

        int totalCountInt = Integer.parseInt(incompleteCount);

        if(totalCountInt > 0){
            RemoteViews calendarLayoutTodo = new RemoteViews(context.getPackageName(), R.layout.calendar_todo_incomplete_item);
            calendarLayoutTodo.setTextViewText(R.id.incomplete_count, incompleteCount);
            calendarLayoutTodo.setTextColor(R.id.incomplete_count, context.getResources().getColor(themeTextColor));
            views.addView(dayId, calendarLayoutTodo);
        } else {
            // Otherwise done, half and never are summed: counts of 2, 1 and 0 give 3 and show the
            // three-count row, while all zeros or no entry for the day add nothing.
            totalCountInt = Integer.parseInt(doneCount) + Integer.parseInt(halfCount) + Integer.parseInt(neverCount);
            if(totalCountInt > 0) {
                RemoteViews calendarLayoutStudyTime = new RemoteViews(context.getPackageName(), R.layout.calendar_todo_item);
                calendarLayoutStudyTime.setTextViewText(R.id.done_count, doneCount);
                calendarLayoutStudyTime.setTextColor(R.id.done_count, context.getResources().getColor(themeTextColor));
                calendarLayoutStudyTime.setInt(R.id.icon_done, "setColorFilter", itemColorValue);

                calendarLayoutStudyTime.setTextViewText(R.id.half_count, halfCount);
                calendarLayoutStudyTime.setTextColor(R.id.half_count, context.getResources().getColor(themeTextColor));
                calendarLayoutStudyTime.setInt(R.id.icon_half, "setColorFilter", itemColorValue);

                calendarLayoutStudyTime.setTextViewText(R.id.never_count, neverCount);
                calendarLayoutStudyTime.setTextColor(R.id.never_count, context.getResources().getColor(themeTextColor));
                calendarLayoutStudyTime.setInt(R.id.icon_never, "setColorFilter", itemColorValue);
                views.addView(dayId, calendarLayoutStudyTime);
            }
        }
    }

    /**
     * Marks the selected day with white text on the selection drawable.
     */
    private void setSelectedDateBackground(Context context, RemoteViews views, int dayTitleId, String calendarDateString){
        boolean hasSelectedDate = calendarDateString.equals(globalSelectedDate);
        if(hasSelectedDate){
            // Runs after setBackgroundColorByStudyMs has applied the theme text color, so the
            // white text set here wins for the selected day.
            views.setTextColor(dayTitleId, context.getResources().getColor(android.R.color.white));
            views.setInt(dayTitleId, "setBackgroundResource", DrawableIds.selectedDateBackground);
        }
    }

    /**
     * Fills one grid cell: day number, dividers, click target, study-time background, the type's
     * content and finally the selection highlight. calendarDivision is the cell's index in
     * displayedRange and becomes its click request code.
     */
    private void createWeekDayContainer(Context context, CalendarData calendarData, Date calendarDate, int calendarDivision, RemoteViews views,
                                               int dayTitleId, int dayId, int dayBackId, int dayBackFilterId, int appWidgetId){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(calendarDate);
        String calendarDateString = formatter.format(calendarDate);
        views.setTextViewText(dayTitleId, calendar.get(Calendar.DAY_OF_MONTH) + "");

        // Sets the week row's divider lines; this repeats for each of the seven cells with the
        // same drawable.
        setVerticalDividerColor(views);

        addOnDayClickListener(context, calendarDivision, appWidgetId, views, dayId, calendarDateString);
        setBackgroundColorByStudyMs(context, calendarData, views, dayTitleId, dayBackId, dayBackFilterId, calendarDateString);

        // Each widget type adds one kind of content below the day number.
        switch (calendarData.getCalendarType()){
            case STUDY: addStudyTime(context, calendarData, calendarDate, views, dayId, calendarDateString); break;
            case TODO: {
                if (calendarData.getCalendarTodo() != null) addTodo(context, calendarData, calendarDate, views, dayId, calendarDateString, appWidgetId);
                break;
            }
            case SCHEDULE: {
                if (calendarData.getCalendarSchedule() != null) addSchedule(context, calendarData, calendarDate, views, dayId, calendarDateString);
                break;
            }
        }

        setSelectedDateBackground(context, views, dayTitleId, calendarDateString);
    }

    private void setBackgroundColorByStudyMs(Context context, CalendarData calendarData, RemoteViews views, int dayTitleId, int dayBackId, int dayBackFilterId, String calendarDateString){
        long flutterCalendarLevel0Color = 0;
        long flutterCalendarLevel1Color = 0;
        long flutterCalendarLevel2Color = 0;
        long flutterCalendarLevel3Color = 0;

        // Preferences are fetched once per request and reused for every cell.
        if(mPref == null) mPref = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        flutterCalendarLevel0Color = mPref.getLong("flutter.calendarGradient4", Long.parseLong("4294931493"));
        flutterCalendarLevel1Color = mPref.getLong("flutter.calendarGradient4", Long.parseLong("4294931493"));
        flutterCalendarLevel2Color = mPref.getLong("flutter.calendarGradient4", Long.parseLong("4294931493"));
        flutterCalendarLevel3Color = mPref.getLong("flutter.calendarGradient4", Long.parseLong("4294931493"));

        // Resets the day number to the theme color; setSelectedDateBackground may override it
        // afterwards.
        views.setTextColor(dayTitleId, context.getResources().getColor(themeTextColor));

        List<CalendarDayStudyMs> studyTimeList;
        switch (calendarData.getCalendarType()){
            case TODO:
                studyTimeList = calendarData.getCalendarTodo().getDayStudyMsList();
                break;
            case SCHEDULE:
                studyTimeList = calendarData.getCalendarSchedule().getDayStudyMsList();
                break;
            default:
                studyTimeList = calendarData.getCalendarStudyTime().getDayStudyMsList();
                break;
        }

        if(studyTimeList == null) return;
        // Every matching entry repaints the background, so with duplicate dates the last positive
        // one wins; a zero entry stops the scan and leaves no background.
        for(CalendarDayStudyMs dayStudyMs : studyTimeList){
            if(dayStudyMs.getDate().equals(calendarDateString)) {
                if(dayStudyMs.getStudyMs() == 0){
                    break;
                } else if(dayStudyMs.getStudyMs() > 0 && dayStudyMs.getStudyMs() < 14400000){
                    setBackgroundColor(flutterCalendarLevel1Color, views, dayBackId, 25);
                } else if(dayStudyMs.getStudyMs() < 25200000){
                    setBackgroundColor(flutterCalendarLevel2Color, views, dayBackId, 100);
                } else if(dayStudyMs.getStudyMs() < 36000000){
                    setBackgroundColor(flutterCalendarLevel3Color, views, dayBackId, 175);
                } else {
                    setBackgroundColor(flutterCalendarLevel0Color, views, dayBackId, 220);
                }
            }
        }
    }

    private void setColorFilter(long colorValue, RemoteViews views, int drawableId){
        // Alpha 255 makes the tint opaque whatever alpha the stored code carries.
        int colorWithAlpha = AppUtils.getColorFromCode(255, colorValue);
        views.setInt(drawableId, "setColorFilter", colorWithAlpha);
    }

    private void setBackgroundColor(long colorValue, RemoteViews views, int drawableId, int alpha){
        // The alpha comes from the study band, so longer days get a denser background.
        int colorWithAlpha = AppUtils.getColorFromCode(alpha, colorValue);
        views.setInt(drawableId, "setBackgroundColor", colorWithAlpha);
    }

    private void setVerticalDividerColor(RemoteViews views){
        views.setInt(R.id.calendar_horizontal, "setBackgroundResource", calendarLineDrawableColor);
        views.setInt(R.id.calendar_vertical2, "setBackgroundResource", calendarLineDrawableColor);
        views.setInt(R.id.calendar_vertical3, "setBackgroundResource", calendarLineDrawableColor);
        views.setInt(R.id.calendar_vertical4, "setBackgroundResource", calendarLineDrawableColor);
        views.setInt(R.id.calendar_vertical5, "setBackgroundResource", calendarLineDrawableColor);
        views.setInt(R.id.calendar_vertical6, "setBackgroundResource", calendarLineDrawableColor);
        views.setInt(R.id.calendar_vertical7, "setBackgroundResource", calendarLineDrawableColor);
    }

    /**
     * Wires the header buttons, applies the theme to background and icons, and writes the month
     * title and weekday labels.
     */
    private void createCalendarHeader(RemoteViews views, Context context, int appWidgetId){
        addHeaderOnClickListener(views, context, appWidgetId);
        // 캘린더 백그라운드색 변경
        views.setInt(R.id.calendar, "setBackgroundResource", backgroundDrawableColor);
        views.setInt(R.id.calendar_forward, "setColorFilter", arrowColorValue);
        views.setInt(R.id.calendar_backward, "setColorFilter", arrowColorValue);
        views.setInt(R.id.calendar_add_schedule, "setColorFilter", arrowColorValue);
        views.setInt(R.id.calendar_refresh, "setColorFilter", arrowColorValue);
        views.setInt(R.id.calendar_error_refresh, "setColorFilter", arrowColorValue);

        Calendar calendar = (Calendar) displayedMonth.clone();
        // Calendar.MONTH is zero-based, hence the + 1; the title is not zero-padded, so March
        // shows as the year followed by ".3".
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        String monthTitle = year + "." + month;
        views.setTextViewText(R.id.calendar_month_title, monthTitle);
        views.setTextColor(R.id.calendar_month_title, context.getResources().getColor(themeTextColor));

        String[] dayNames = {
                context.getString(StringIds.sunday), context.getString(StringIds.monday), context.getString(StringIds.tuesday), context.getString(StringIds.wednesday),
                context.getString(StringIds.thursday), context.getString(StringIds.friday), context.getString(StringIds.saturday)
        };

        // Header slots in column order; slot i labels the i-th day of every week row.
        int[] dayIds = {
                R.id.calendar_weekday2, R.id.calendar_weekday3, R.id.calendar_weekday4, R.id.calendar_weekday5,
                R.id.calendar_weekday6, R.id.calendar_weekday7, R.id.calendar_weekday1
        };

        for (int i = 0; i < 7; i++) {
            // dayNames is Sunday-first, so the week start maps to its index: 1 (Monday) gives Mon
            // to Sun, 7 (Sunday) becomes 0 and gives Sun to Sat, and 3 gives Wed to Tue. This
            // matches the first day getCalendarDateRange puts in each row.
            int dayIndex = (startWeekday == 7 ? 0 : startWeekday) + i;
            dayIndex %= 7;
            views.setTextViewText(dayIds[i], dayNames[dayIndex]);
            views.setTextColor(dayIds[i], context.getResources().getColor(themeTextColor));
        }
    }

    private void setThemeColor(Context context, int appWidgetId){
        // Per-widget theme choice; all text, background, divider and arrow colors follow it.
        boolean isDarkTheme = CalendarConfigureInfo.loadThemePref(context, appWidgetId);
        Log.d(TAG, "setThemeColor: appWidgetId --> " + appWidgetId);
        Log.d(TAG, "setThemeColor: appWidgetId --> " + isDarkTheme);
        if(isDarkTheme){
            themeTextColor = ColorIds.darkThemeText;
            backgroundDrawableColor = DrawableIds.calendarBackgroundDark;
            backgroundDrawableFilter = DrawableIds.calendarFilterDark;
            calendarLineDrawableColor = DrawableIds.calendarLineDark;
            arrowColorValue = Color.argb(170, 255, 255, 255);
        } else {
            themeTextColor = ColorIds.lightThemeText;
            backgroundDrawableColor = DrawableIds.calendarBackgroundLight;
            backgroundDrawableFilter = DrawableIds.calendarFilterLight;
            calendarLineDrawableColor = DrawableIds.calendarLineLight;
            arrowColorValue = Color.argb(170, 0, 0, 0);
        }
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // A null selection makes load select today.
        updateAppWidget(context, appWidgetManager, appWidgetId, null);
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String selected) {
        // Rather than drawing here, sends SELECTED_DATE_ACTION to this provider so onReceive runs
        // the usual begin path on WORKER.
        Intent intent = new Intent(context.getApplicationContext(), CalendarWidget.class);
        intent.setAction(SELECTED_DATE_ACTION);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("selectedDate", selected);
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Offset in months from the current month: 0 is this month, -1 the previous one, +1 the next.
     */
    public static int loadMonthPref(Context context, int appWidgetId){
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME , Context.MODE_PRIVATE);
        int monthConstant = prefs.getInt("monthConstant", 0); // 기본 0 그대로 둠
        // A per-widget value wins; otherwise the shared "monthConstant" key, otherwise 0.
        return prefs.getInt("monthConstant_" + appWidgetId, monthConstant);
    }

    public static void saveMonthPref(Context context, int appWidgetId, int monthConstant) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.putInt("monthConstant_" + appWidgetId, monthConstant);
        // apply writes asynchronously, but the in-memory SharedPreferences already holds the new
        // value for the next loadMonthPref.
        prefs.apply();
    }

    // ════════════════════════════════════════════════════════════════════════
    // 디바이스 캘린더 이벤트 수집 헬퍼
    // ════════════════════════════════════════════════════════════════════════

    /**
     * 캘린더에 표시되는 범위(displayedRange)에 걸치는 디바이스 캘린더 이벤트 조회
     * @return 이벤트 리스트 (빈 리스트라도 null 아님)
     */
    private List<CalendarScheduleGson.ScheduleInfo> getDeviceCalendarEvents(Context context) {
        List<CalendarScheduleGson.ScheduleInfo> events = new ArrayList<>();

        // Without READ_CALENDAR permission no device events are added.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "캘린더 읽기 권한이 없습니다");
            return events;
        }

        try {
            // SharedPreferences에서 선택된 캘린더 ID 목록 가져오기
            SharedPreferences widgetPrefs = context.getSharedPreferences(
                "HomeWidgetPreferences", Context.MODE_PRIVATE);
            // JSON array of the calendar ids chosen for the widget; a missing, empty or
            // zero-length array means no device events.
            String idsJson = widgetPrefs.getString("deviceCalendarIdsKey", null);
            
            if (idsJson == null || idsJson.isEmpty()) {
                return events;
            }

            JSONArray idsArray = new JSONArray(idsJson);
            List<String> selectedCalendarIds = new ArrayList<>();
            for (int i = 0; i < idsArray.length(); i++) {
                selectedCalendarIds.add(idsArray.getString(i));
            }

            if (selectedCalendarIds.isEmpty()) {
                return events;
            }

            // displayedRange (캘린더에 실제 표시되는 전체 범위) 기준으로 조회
            long startMillis = displayedRange.get(0).getTime();
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(displayedRange.get(displayedRange.size() - 1));
            endCal.add(Calendar.DAY_OF_MONTH, 1);
            long endMillis = endCal.getTimeInMillis() - 1;

            // 선택된 캘린더 ID만 필터링하는 WHERE 조건 생성
            StringBuilder calendarFilterWhere = new StringBuilder("(");
            // One placeholder per calendar id plus six for the range test; with two ids the
            // arguments are id1, id2, then start and end three times.
            String[] selectionArgs = new String[selectedCalendarIds.size() + 6];
            for (int i = 0; i < selectedCalendarIds.size(); i++) {
                if (i > 0) {
                    calendarFilterWhere.append(" OR ");
                }
                calendarFilterWhere.append(CalendarContract.Events.CALENDAR_ID).append(" = ?");
                selectionArgs[i] = selectedCalendarIds.get(i);
            }
            // The range test keeps an instance that begins inside the window, ends inside it, or
            // starts before and ends after it, that is, any overlap.
            calendarFilterWhere.append(")");

            // 날짜 범위 조건 추가
            String where =
                    calendarFilterWhere.toString() +
                    " AND (" +
                    "(" + CalendarContract.Instances.BEGIN + " >= ? AND " + CalendarContract.Instances.BEGIN + " <= ?)" +
                    " OR (" + CalendarContract.Instances.END + " >= ? AND " + CalendarContract.Instances.END + " <= ?)" +
                    " OR (" + CalendarContract.Instances.BEGIN + " <= ? AND " + CalendarContract.Instances.END + " >= ?)" +
                    ")";

            // 날짜 범위 인자 추가
            int baseIndex = selectedCalendarIds.size();
            // Range arguments follow the id placeholders, in the order the three tests read them.
            selectionArgs[baseIndex] = String.valueOf(startMillis);
            selectionArgs[baseIndex + 1] = String.valueOf(endMillis);
            selectionArgs[baseIndex + 2] = String.valueOf(startMillis);
            selectionArgs[baseIndex + 3] = String.valueOf(endMillis);
            selectionArgs[baseIndex + 4] = String.valueOf(startMillis);
            selectionArgs[baseIndex + 5] = String.valueOf(endMillis);

            String[] projection = {
                    CalendarContract.Events._ID,
                    CalendarContract.Events.TITLE,
                    CalendarContract.Instances.BEGIN,
                    CalendarContract.Instances.END,
                    CalendarContract.Events.ALL_DAY,
                    CalendarContract.Events.EVENT_COLOR,
                    CalendarContract.Events.CALENDAR_ID,
                    CalendarContract.Events.CALENDAR_COLOR,
            };

            // The Instances URI with begin and end segments makes the provider expand recurring
            // events into single occurrences within the window; the signal lets cancel() abort the
            // query.
            try (Cursor cursor = context.getContentResolver().query(
                    CalendarContract.Instances.CONTENT_URI.buildUpon().appendPath(String.valueOf(startMillis)).appendPath(String.valueOf(endMillis)).build(),
                    projection,
                    where,
                    selectionArgs,
                    CalendarContract.Instances.BEGIN + " ASC",
                    calendarCancellation
            )) {
                if (cursor == null) return events;

                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // All-day events are stored at UTC midnight, so their day is read in UTC.
                SimpleDateFormat utcDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                utcDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                while (cursor.moveToNext()) {
                    calendarCancellation.throwIfCanceled();
                    // Stops early once the request is superseded or expired, returning the events
                    // gathered so far.
                    if (!isCurrent()) return events;
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.TITLE));
                    long dtStart = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Instances.BEGIN));
                    long dtEnd   = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Instances.END));
                    int allDayInt = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.ALL_DAY));
                    int eventColorInt = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.EVENT_COLOR));
                    cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.CALENDAR_ID));
                    int calColorInt = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.CALENDAR_COLOR));

                    // Untitled events are skipped.
                    if (title == null || title.trim().isEmpty()) continue;

                    String startDateStr = (allDayInt == 1 ? utcDateFormatter : dateFormatter).format(new Date(dtStart));

                    String endDateStr;
                    if (allDayInt == 1) {
                        // All-day events are placed on their start day only, even when they span
                        // several days.
                        endDateStr = startDateStr;
                    } else {
                        // Timed events keep their local end day, so one running from 23:00 to
                        // 01:00 fills two day buckets in prepareSchedules.
                        endDateStr = dateFormatter.format(new Date(dtEnd));
                    }

                    // 색상: 이벤트 적용 색 → calendarColor → 기본값(파랑)
                    String colorStr;
                    // The mask drops alpha before formatting, so 0xFF3366CC becomes "#3366CC"; a
                    // color of 0 counts as unset.
                    if (eventColorInt != 0) {
                        colorStr = String.format("#%06X", (0xFFFFFF & eventColorInt));
                    } else if (calColorInt != 0) {
                        colorStr = String.format("#%06X", (0xFFFFFF & calColorInt));
                    } else {
                        colorStr = "#2196F3";
                    }

                    CalendarScheduleGson parent = new CalendarScheduleGson();
                    // ScheduleInfo is an inner class, so it needs an enclosing
                    // CalendarScheduleGson instance.
                    CalendarScheduleGson.ScheduleInfo info = parent.new ScheduleInfo();
                    info.setTitle(title);
                    info.setStartDate(startDateStr);
                    info.setEndDate(endDateStr);
                    info.setColor(colorStr);
                    info.setAllDay(allDayInt == 1);

                    events.add(info);
                }
            }
        } catch (Exception e) {
            // Any failure, a cancelled query included, is logged, and the events collected before
            // it are returned.
            Log.e(TAG, "디바이스 캘린더 이벤트 가져오기 실패", e);
        }

        return events;
    }

    // ════════════════════════════════════════════════════════════════════════
    // Flutter 이벤트 데이터 핸들링
    // ════════════════════════════════════════════════════════════════════════

    /**
     * YYYY-MM-DD로 변환
     *
     * @param isoDateString 날짜 문자열
     * @return yyyy-MM-dd 형식 날짜 스트링
     */
    private String convertIsoToDateString(String isoDateString) {
        // Both patterns parse in UTC and the result is formatted in the local zone, so 23:30 UTC
        // becomes the next day in a zone east of UTC. Null or empty input returns an empty string;
        // text neither pattern matches, such as a plain date or a +09:00 offset, keeps its first
        // ten characters.
        try {
            if (isoDateString == null || isoDateString.isEmpty()) {
                return "";
            }

            // ISO 8601 문자열을 Date 객체로 파싱
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date = isoFormat.parse(isoDateString);

            return formatter.format(date);
        } catch (Exception e) {
            try {
                // ISO 8601 문자열을 Date 객체로 파싱
                SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
                isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                Date date = isoFormat.parse(isoDateString);

                return formatter.format(date);
            } catch (Exception ev) {
                return isoDateString.substring(0, Math.min(10, isoDateString.length()));
            }
        }
    }

    private void mergeFlutterTodos(Context context, CalendarData calendarData) {
        // 1. HomeWidgetPreferences에서 todoMonthData 읽기
        Map<String, Integer> incompleteMap = new HashMap<>();
        try {
            SharedPreferences widgetPrefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
            String todoJson = widgetPrefs.getString("todoMonthData", null);

            if (todoJson != null) {
                JSONArray array = new JSONArray(todoJson);
                for (int i = 0; i < array.length(); i++) {
                    // A superseded request stops here and merges nothing.
                    if (!isCurrent()) return;
                    JSONObject obj = array.getJSONObject(i);
                    String date = obj.optString("d", null);
                    if (date != null && !date.isEmpty()) {
                        // 날짜별 할 일 개수 카운트
                        incompleteMap.put(date, incompleteMap.getOrDefault(date, 0) + 1);
                    }
                }
            }
        } catch (Exception e) {
            // 읽기 실패 시 그때까지 센 값으로 진행
        }

        if (incompleteMap.isEmpty()) return;

        // 2. 기존 CalendarTodo 리스트 가져오기
        List<CalendarTodoGson.CalendarTodoInfo> todoList = calendarData.getCalendarTodo().getTodoList();

        if (todoList == null) return;

        // 3. 기존 리스트에 데이터 합치기 및 누락된 날짜 추가
        for (Map.Entry<String, Integer> entry : incompleteMap.entrySet()) {
            String date = entry.getKey();
            int incompleteCount = entry.getValue();

            boolean found = false;
            for (CalendarTodoGson.CalendarTodoInfo info : todoList) {
                if (date.equals(info.getDate())) {
                    info.setIncomplete(incompleteCount);
                    found = true;
                    break;
                }
            }

            if (!found) {
                // A date with no existing entry gets a new one built from zeros, its count and the
                // date.
                todoList.add(new CalendarTodoGson.CalendarTodoInfo(0, 0, 0, incompleteCount, date));
            }
        }
    }

    /**
     * Static entry used by the Retrofit callback to read a request's cached app events.
     */
    public static CalendarData loadFlutterEventData(CalendarWidget widget, Context context) {
        return widget.getFlutterEventData(context);
    }

    /**
     * HomeWidgetPreferences에 저장된 Flutter 이벤트 데이터를 읽어서 CalendarData 로 변환
     * eventData/eventLastUpdate 키 사용
     *
     * @param context Context
     * @return 표시 중인 달의 Flutter 이벤트 데이터가 있으면 CalendarData, 없으면 null
     */
    private CalendarData getFlutterEventData(Context context) {
        // Returns null when the cache is missing, belongs to another month or is unreadable, or
        // when the request stops being current; otherwise the events become SCHEDULE data with
        // dates normalized to yyyy-MM-dd.
        try {
            SharedPreferences widgetPrefs = context.getSharedPreferences(
                    "HomeWidgetPreferences",
                    Context.MODE_PRIVATE
            );

            // ===== 캐시 월 검증 =====
            // eventLastUpdate 앞 7글자('YYYY-MM')로 표시 중인 달과 비교
            String lastUpdate = widgetPrefs.getString("eventLastUpdate", null);
            String cachedMonth = lastUpdate != null && lastUpdate.length() >= 7
                    ? lastUpdate.substring(0, 7)
                    : null;
            String displayMonth = formatter.format(displayedMonth.getTime()).substring(0, 7);

            // Both sides are yyyy-MM, so startsWith acts as equality; a cache stamped for another
            // month is ignored.
            if (cachedMonth == null || !cachedMonth.startsWith(displayMonth)) {
                return null; // 캐시 없거나 다른 달
            }
            // ===== 캐시 월 검증 끝 =====

            String rawJson = widgetPrefs.getString("eventData", null);
            if (rawJson == null) {
                return null;
            }

            try {
                JSONArray rawArray = new JSONArray(rawJson);

                JSONArray processedArray = new JSONArray();
                for (int i = 0; i < rawArray.length(); i++) {
                    if (!isCurrent()) {
                        return null;
                    }
                    JSONObject event = rawArray.getJSONObject(i);
                    // ISO 8601 날짜를 DateFormat으로 정규화
                    JSONObject processedEvent = new JSONObject();
                    // Only id, title, dates and color are carried over; missing values default to
                    // 0 or an empty string.
                    processedEvent.put("id", event.optInt("id", 0));
                    processedEvent.put("t", event.optString("t", ""));

                    String sd = event.optString("sd", "");
                    String ed = event.optString("ed", "");

                    // DateFormat yyyy-MM-dd로 변환
                    String normalizedSd = convertIsoToDateString(sd);
                    String normalizedEd = convertIsoToDateString(ed);

                    processedEvent.put("sd", normalizedSd);
                    processedEvent.put("ed", normalizedEd);
                    processedEvent.put("c", event.optLong("c", 0));

                    processedArray.put(processedEvent);
                }

                // CalendarScheduleGson 구조로 변환
                JSONObject calendarScheduleObj = new JSONObject();
                calendarScheduleObj.put("s", true);
                calendarScheduleObj.put("rs", processedArray);
                calendarScheduleObj.put("ls", new JSONArray());

                CalendarData calendarData = new CalendarData(LargeCalendarType.SCHEDULE, calendarScheduleObj.toString());
                Log.d(TAG, "Flutter 이벤트 데이터 파싱 완료: " + processedArray.length() + "개 이벤트");

                return calendarData;

            } catch (JSONException e) {
                Log.e(TAG, "Flutter 이벤트 데이터 JSON 파싱 실패", e);
                return null;
            }

        } catch (Exception e) {
            Log.e(TAG, "Flutter 이벤트 데이터 가져오기 실패", e);
            return null;
        }
    }

    /**
     * Retrofit delivers callbacks on its own executor; both methods post to WORKER so request
     * state and REQUESTS are touched only there. Every path ends in completeRequest, which does
     * nothing more once publish has completed the request.
     */
    private <T> Callback<T> responseCallback(Context context, LargeCalendarType type){
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                WORKER.post(() -> {
                    try {
                        // Late or failed responses are dropped: the request must still be current
                        // and the body non-null.
                        if (isWidgetCurrent(CalendarWidget.this) && response.isSuccessful() && response.body() != null) {
                            // The typed body is turned back into JSON so CalendarData parses it
                            // the same way as local data.
                            CalendarData calendarData = new CalendarData(type, new Gson().toJson(response.body()));

                            if (type == LargeCalendarType.SCHEDULE) {
                                // A false result flag means no render; the finally block still
                                // completes the request.
                                if (!calendarData.getCalendarSchedule().isResult()) {
                                    return;
                                }

                                // 이번 달인 경우에만 Flutter 데이터로 스케줄 리스트 대체
                                CalendarData flutterEventData = getMonthOffset(CalendarWidget.this) == 0 ? loadFlutterEventData(CalendarWidget.this, context) : null;
                                if (flutterEventData != null && flutterEventData.getCalendarSchedule() != null) {
                                    // 원래 API의 studyMs 데이터 보존
                                    List<CalendarDayStudyMs> originalDayStudyMsList =
                                            calendarData.getCalendarSchedule().getDayStudyMsList();

                                    // 스케줄 리스트는 Flutter 데이터 사용
                                    calendarData.setCalendarSchedule(flutterEventData.getCalendarSchedule());

                                    // studyMs 데이터는 원래 API 데이터 유지
                                    if (originalDayStudyMsList != null) {
                                        calendarData.getCalendarSchedule().setDayStudyMsList(originalDayStudyMsList);
                                    } else {
                                        calendarData.getCalendarSchedule().setDayStudyMsList(new ArrayList<>());
                                    }
                                }

                                List<CalendarScheduleGson.ScheduleInfo> apiList =
                                        calendarData.getCalendarSchedule().getScheduleList();
                                if (apiList == null) apiList = new ArrayList<>();
                                List<CalendarScheduleGson.ScheduleInfo> deviceEvents =
                                        loadDeviceCalendarEvents(CalendarWidget.this, context);

                                // Device calendar events are appended after the API or cached
                                // events, so within each day's bucket they come last and are the
                                // first to fall into the "+ n" counter.
                                apiList.addAll(deviceEvents);
                                calendarData.getCalendarSchedule().setScheduleList(apiList);
                            } else {
                                if (!calendarData.getCalendarStudyTime().isResult()) return;
                            }
                            publishWidget(CalendarWidget.this, context, calendarData);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Calendar response failed", e);
                    } finally {
                        completeRequest(CalendarWidget.this);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A failure, a cancelled call included, just completes the request and leaves the
                // widget's earlier views in place.
                WORKER.post(() -> completeRequest(CalendarWidget.this));
            }
        };
    }

    /**
     * remaining starts at 1 for the dispatch task; begin adds one per request, and each complete
     * and the dispatch's finally subtract one. Updating three widgets goes from 1 to 4, back to 3
     * when dispatch ends, and to 0 as the last request completes, which finishes the
     * PendingResult.
     */
    public static final class BroadcastWork {
        final AtomicInteger remaining = new AtomicInteger(1);
        final AtomicBoolean finished = new AtomicBoolean();
        /**
         * Copy-on-write because the deadline task iterates it on DEADLINES while WORKER adds and
         * removes requests.
         */
        final CopyOnWriteArrayList<CalendarWidget> requests = new CopyOnWriteArrayList<>();
        final android.content.BroadcastReceiver.PendingResult pending;
        /**
         * Set by the deadline task; isCurrent and begin read it on WORKER, hence volatile.
         */
        volatile boolean expired;

        public BroadcastWork(android.content.BroadcastReceiver.PendingResult result) {
            pending = result;
            // After eight seconds an unfinished broadcast is released and its open requests
            // cancelled; expired makes them drop any later results.
            DEADLINES.schedule(() -> {
                if (!finished.get()) {
                    expired = true;
                    finish();
                    for (CalendarWidget request : requests) {
                        CANCELLATIONS.execute(() -> cancelRequest(request));
                    }
                }
            }, 8, TimeUnit.SECONDS);
        }

        public void done() {
            if (remaining.decrementAndGet() == 0) {
                finish();
            }
        }

        public void finish() {
            // compareAndSet lets either the count reaching zero or the deadline finish the
            // PendingResult, but only once.
            if (finished.compareAndSet(false, true)) {
                pending.finish();
            }
        }
    }

    private static void begin(Context context, int appWidgetId, String selected, BroadcastWork work) {
        // 0 is AppWidgetManager.INVALID_APPWIDGET_ID; an expired broadcast starts no new request
        // either.
        if (work.expired || appWidgetId == 0) {
            return;
        }

        // A request still open for this widget is cancelled off-thread and completed now, so it
        // stops passing isCurrent and its own broadcast count drops.
        CalendarWidget previous = REQUESTS.get(appWidgetId);
        if (previous != null) {
            CANCELLATIONS.execute(() -> cancelRequest(previous));
            completeRequest(previous);
        }

        CalendarWidget request = new CalendarWidget();
        request.widgetId = appWidgetId;
        request.broadcastWork = work;
        work.remaining.incrementAndGet();
        work.requests.add(request);
        REQUESTS.put(appWidgetId, request);

        try {
            request.load(context, selected);
        } catch (Exception e) {
            Log.e(TAG, "Calendar update failed", e);
            // A failure while starting still balances the broadcast count.
            completeRequest(request);
        }
    }

    private void load(Context context, String selected) {
        monthOffset = loadMonthPref(context, widgetId);
        // First day of the current month at midnight, moved by the stored offset; the midnight
        // time carries into every grid date, so they compare cleanly with dates parsed from
        // yyyy-MM-dd.
        displayedMonth = Calendar.getInstance();
        displayedMonth.set(Calendar.DAY_OF_MONTH, 1);
        displayedMonth.set(Calendar.HOUR_OF_DAY, 0);
        displayedMonth.set(Calendar.MINUTE, 0);
        displayedMonth.set(Calendar.SECOND, 0);
        displayedMonth.set(Calendar.MILLISECOND, 0);
        displayedMonth.add(Calendar.MONTH, monthOffset);
        globalSelectedDate = selected == null ? formatter.format(new Date()) : selected;
        setThemeColor(context, widgetId);

        SharedPreferences flutterPrefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        // Week start from the app side, 1 for Monday to 7 for Sunday; anything else falls back to
        // Monday.
        startWeekday = flutterPrefs.getInt("startWeekday", 1);
        if(startWeekday < 1 || startWeekday > 7) {
            startWeekday = 1;
        }
        displayedRange = getCalendarDateRange(context);
        LargeCalendarType calendarType = CalendarConfigureInfo.loadCalendarType(context, widgetId);
        if (calendarType == LargeCalendarType.TODO) {
            CalendarData localData = new CalendarData(calendarType, "{\"s\":true,\"ls\":[],\"rs\":[]}");
            mergeFlutterTodos(context, localData);
            publish(context, localData);
            return;
        }

        SharedPreferences authPrefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        String jwt = authPrefs.getString("flutter.jwt", "");
        // Without a stored token nothing is fetched or drawn, and the widget keeps its earlier
        // views.
        if (jwt == null || jwt.isEmpty()) {
            complete();
            return;
        }

        RetrofitAPI retrofitAPI = RetrofitClient.getRetrofitAPI(context);
        // The fetch spans the whole grid, including the leading and trailing days of the
        // neighbouring months.
        String start = formatter.format(displayedRange.get(0));
        String end = formatter.format(displayedRange.get(displayedRange.size() - 1));
        if (calendarType == LargeCalendarType.SCHEDULE) {
            networkCall = retrofitAPI.getCalendarSchedule(start, end, "schedule", "2");
            networkCall.enqueue(responseCallback(context, calendarType));
        } else {
            networkCall = retrofitAPI.getCalendarStudyTime(start, end, "study");
            networkCall.enqueue(responseCallback(context, calendarType));
        }
    }

    private void publish(Context context, CalendarData calendarData) {
        try {
            // A superseded request renders nothing but still completes through finally, as does a
            // render that throws.
            if (!isCurrent()) return;
            prepareSchedules(calendarData);

            // A fresh root layout each time; renderCalendar adds the week rows to it.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.calendar_widget);
            createCalendarHeader(views, context, widgetId);
            renderCalendar(context, AppWidgetManager.getInstance(context), widgetId, views, displayedRange, calendarData);
        } finally {
            complete();
        }
    }

    /**
     * Adds each schedule to every displayed day from its start date to its end date inclusive;
     * days outside the grid are ignored, and a three-day event lands in three buckets. The map
     * starts empty because each refresh uses a new request.
     */
    private void prepareSchedules(CalendarData calendarData) {
        if (calendarData.getCalendarType() != LargeCalendarType.SCHEDULE) {
            return;
        }
        List<CalendarScheduleGson.ScheduleInfo> scheduleList = calendarData.getCalendarSchedule().getScheduleList();
        if (scheduleList == null) {
            return;
        }
        for (CalendarScheduleGson.ScheduleInfo current : scheduleList) {
            if (!isCurrent()) return;
            // Schedules missing a date are skipped; an unparseable date is logged and skipped too.
            if (current == null || current.getStartDate() == null || current.getEndDate() == null) {
                continue;
            }
            try {
                Date start = formatter.parse(current.getStartDate());
                Date end = formatter.parse(current.getEndDate());
                for (Date day : displayedRange) {
                    if (!day.before(start) && !day.after(end)) {
                        String key = formatter.format(day);
                        List<CalendarScheduleGson.ScheduleInfo> day2 = schedulesByDate.get(key);
                        if (day2 == null) {
                            day2 = new ArrayList<>();
                            schedulesByDate.put(key, day2);
                        }
                        day2.add(current);
                    }
                }
            } catch (ParseException e) {
                Log.w(TAG, "Invalid calendar event date", e);
            }
        }
    }

    /**
     * Builds one week row per seven dates, filling its seven cells in order, then pushes the whole
     * view to the widget.
     */
    private void renderCalendar(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views, List<Date> calendarDateRange, CalendarData calendarData) {
        // displayedRange always holds whole weeks, so this is 4, 5 or 6.
        int weeks = calendarDateRange.size() / 7;
        views.removeAllViews(R.id.calendar_widget);
        for(int weekCount = 0; weekCount < weeks; weekCount++){
            if (!isCurrent()) return;
            RemoteViews weeksView = new RemoteViews(context.getPackageName(), R.layout.calendar_week);
            int week = weekCount * 7;
            // Cell ids carry Monday-first names, but each slot just holds the next date in the
            // range, so with a Sunday start the "mon" slot shows Sunday.
            createWeekDayContainer(context, calendarData, calendarDateRange.get(week), week, weeksView, R.id.calendar_mon_title, R.id.calendar_mon, R.id.calendar_mon_back, R.id.calendar_mon_filter, appWidgetId);
            createWeekDayContainer(context, calendarData, calendarDateRange.get(week + 1), (week + 1), weeksView, R.id.calendar_tue_title, R.id.calendar_tue, R.id.calendar_tue_back,  R.id.calendar_tue_filter, appWidgetId);
            createWeekDayContainer(context, calendarData, calendarDateRange.get(week + 2), (week + 2), weeksView, R.id.calendar_wed_title, R.id.calendar_wed, R.id.calendar_wed_back,  R.id.calendar_wed_filter, appWidgetId);
            createWeekDayContainer(context, calendarData, calendarDateRange.get(week + 3), (week + 3), weeksView, R.id.calendar_thu_title, R.id.calendar_thu, R.id.calendar_thu_back,  R.id.calendar_thu_filter, appWidgetId);
            createWeekDayContainer(context, calendarData, calendarDateRange.get(week + 4), (week + 4), weeksView, R.id.calendar_fri_title, R.id.calendar_fri, R.id.calendar_fri_back,  R.id.calendar_fri_filter, appWidgetId);
            createWeekDayContainer(context, calendarData, calendarDateRange.get(week + 5), (week + 5), weeksView, R.id.calendar_sat_title, R.id.calendar_sat, R.id.calendar_sat_back,  R.id.calendar_sat_filter, appWidgetId);
            createWeekDayContainer(context, calendarData, calendarDateRange.get(week + 6), (week + 6), weeksView, R.id.calendar_sun_title, R.id.calendar_sun, R.id.calendar_sun_back,  R.id.calendar_sun_filter, appWidgetId);
            views.addView(R.id.calendar_widget, weeksView);
        }

        // A request superseded during rendering does not overwrite the newer request's views.
        if (isCurrent()) appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Releases the request once: it clears the REQUESTS entry only if no newer request has
     * replaced it, leaves the deadline's cancel list, and counts down its broadcast.
     */
    private void complete() {
        if (completed) {
            return;
        }
        completed = true;
        if (REQUESTS.get(widgetId) == this) {
            REQUESTS.remove(widgetId);
        }
        broadcastWork.requests.remove(this);
        broadcastWork.done();
    }

    /**
     * Runs on CANCELLATIONS; cancelling the call makes Retrofit report onFailure, which completes
     * the request on WORKER.
     */
    private void cancel() {
        Call<?> call = networkCall;
        if (call != null) {
            call.cancel();
        }
        calendarCancellation.cancel();
    }

    private boolean isCurrent() {
        // A request stays current only until it completes, its broadcast expires, or another
        // request takes its widget id.
        return !completed && !broadcastWork.expired && REQUESTS.get(widgetId) == this;
    }

    /**
     * Builds whole weeks around displayedMonth: diffStart days back to the week start, every day
     * of the month, then diffEnd days to the week end, stepping one calendar through all three
     * loops.
     */
    private List<Date> getCalendarDateRange(Context context) {
        List<Date> calendarDateRange = new ArrayList<>();
        Calendar calendar = (Calendar) displayedMonth.clone();
        Calendar startCalendar = (Calendar) calendar.clone();
        Calendar endCalendar = (Calendar) calendar.clone();
        
        // 설정에 저장된 시작요일 사용
        int weekStartDay = startWeekday == 7 ? Calendar.SUNDAY : startWeekday + 1;

        startCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        int startDayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
        // With a Monday start and the 1st on a Wednesday (4): (4 - 2 + 7) % 7 = 2 leading days.
        int diffStart = (startDayOfWeek - weekStartDay + 7) % 7; // 음수 피하기 위해 +7
        startCalendar.add(Calendar.DAY_OF_MONTH, -diffStart);

        int daysInMonth = calendar.getActualMaximum(Calendar.DATE);
        endCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), daysInMonth);
        int endDayOfWeek = endCalendar.get(Calendar.DAY_OF_WEEK);
        // The same 31-day month ends on a Friday (6): (2 - 6 + 6) % 7 = 2 trailing days, giving 2
        // + 31 + 2 = 35 cells, five weeks.
        int diffEnd = (weekStartDay - endDayOfWeek + 6) % 7; // 음수 피하기 위해 +6
        endCalendar.add(Calendar.DAY_OF_MONTH, diffEnd);


        for (int i = 0; i < diffStart; i++) {
            calendarDateRange.add(startCalendar.getTime());
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        for (int i = 0; i < daysInMonth; i++) {
            calendarDateRange.add(startCalendar.getTime());
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        for (int i = 0; i < diffEnd; i++) {
            calendarDateRange.add(startCalendar.getTime());
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return calendarDateRange;
    }


    /**
     * Reached through super.onReceive. On WORKER, cancels and completes any open request for each
     * removed widget and deletes its theme, type and month preferences, holding the broadcast open
     * until that is done.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Context appContext = context.getApplicationContext();
        BroadcastWork work = new BroadcastWork(goAsync());
        WORKER.post(() -> {
            try {
                for (int appWidgetId : appWidgetIds) {
                    CalendarWidget request = REQUESTS.get(appWidgetId);
                    if (request != null) {
                        CANCELLATIONS.execute(() -> cancelRequest(request));
                        completeRequest(request);
                    }
                    CalendarConfigureInfo.deleteThemePref(appContext, appWidgetId);
                    CalendarConfigureInfo.deleteCalendarType(appContext, appWidgetId);
                    appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                            .edit()
                            .remove("monthConstant_" + appWidgetId)
                            .apply();
                }
            } finally {
                work.done();
            }
        });
    }

    /**
     * Schedules a daily inexact update broadcast starting at 00:01 of the current day; RTC does
     * not wake the device. The broadcast has no widget ids, so onReceive refreshes every widget of
     * this provider.
     */
    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "onEnabled: Calendar widget");

        Intent intent = new Intent(context, CalendarWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        // Request code 0 and this action must match onDisabled so the same alarm can be cancelled.
        final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND, 0);
        Log.d(TAG, "onEnabled: " + calendar);
        Log.d(TAG, "onEnabled: millis " + calendar.getTimeInMillis());

        // Setup periodic alarm once a day
        long firstMillis = calendar.getTimeInMillis();
        long interval = AlarmManager.INTERVAL_DAY;

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarm.setInexactRepeating(AlarmManager.RTC, firstMillis,
                interval, pIntent);
    }


    /**
     * Rebuilds the PendingIntent from onEnabled so the daily alarm is cancelled when the last
     * widget is removed.
     */
    @Override
    public void onDisabled(Context context) {
        Intent intent = new Intent(context, CalendarWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pIntent);
    }

    /**
     * Static bridges that let the Retrofit callback and BroadcastWork reach a request's private
     * state.
     */
    public static void cancelRequest(CalendarWidget request) {
        request.cancel();
    }

    public static void completeRequest(CalendarWidget request) {
        request.complete();
    }

    public static int getMonthOffset(CalendarWidget request) {
        return request.monthOffset;
    }

    public static boolean isWidgetCurrent(CalendarWidget request) {
        return request.isCurrent();
    }

    public static List loadDeviceCalendarEvents(CalendarWidget request, Context context) {
        return request.getDeviceCalendarEvents(context);
    }

    public static void publishWidget(CalendarWidget request, Context context, CalendarData calendarData) {
        request.publish(context, calendarData);
    }

    public static ExecutorService getCancellationExecutor() {
        return CANCELLATIONS;
    }

    public static ScheduledExecutorService getDeadlineExecutor() {
        return DEADLINES;
    }

    public static Handler getWorkerHandler() {
        return WORKER;
    }

    /**
     * Intercepts the update action and the four calendar actions; all other actions, such as
     * deletion or enabling, go to the base class, which dispatches them to the overrides here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean isWidgetUpdate = AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action);
        boolean isCalendarAction = SELECTED_DATE_ACTION.equals(action)
                || FORWARD_MONTH_ACTION.equals(action)
                || BACKWARD_MONTH_ACTION.equals(action)
                || REFRESH_ACTION.equals(action);
        if (!isWidgetUpdate && !isCalendarAction) {
            super.onReceive(context, intent);
            return;
        }

        Context appContext = context.getApplicationContext();
        // goAsync keeps the broadcast alive while WORKER does the work; BroadcastWork finishes it.
        BroadcastWork work = new BroadcastWork(goAsync());
        WORKER.post(() -> {
            try {
                if (work.expired) return;
                if (isWidgetUpdate) {
                    // Alarm broadcasts carry no ids, so every widget of this provider is
                    // refreshed, with today selected.
                    int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    if (ids == null) {
                        ids = AppWidgetManager.getInstance(appContext)
                                .getAppWidgetIds(new ComponentName(appContext, CalendarWidget.class));
                    }
                    for (int id : ids) {
                        begin(appContext, id, null, work);
                    }
                    return;
                }

                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                // Calendar actions need a widget id; without one nothing is done.
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;
                if (FORWARD_MONTH_ACTION.equals(action)) {
                    saveMonthPref(appContext, appWidgetId, loadMonthPref(appContext, appWidgetId) + 1);
                }
                if (BACKWARD_MONTH_ACTION.equals(action)) {
                    saveMonthPref(appContext, appWidgetId, loadMonthPref(appContext, appWidgetId) - 1);
                }
                // Refresh returns to the current month; forward and back shift by one month and,
                // lacking a selectedDate extra, select today.
                if (REFRESH_ACTION.equals(action)) {
                    saveMonthPref(appContext, appWidgetId, 0);
                }
                begin(appContext, appWidgetId, intent.getStringExtra("selectedDate"), work);
            } catch (Exception e) {
                Log.e(TAG, "Calendar update dispatch failed", e);
            } finally {
                // Drops the dispatch's own count; the broadcast finishes here if no request is
                // still open.
                work.done();
            }
        });
    }

    /**
     * Sends one SELECTED_DATE_ACTION broadcast per widget. onReceive handles
     * ACTION_APPWIDGET_UPDATE itself without calling super, so the base class does not route that
     * action here.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
