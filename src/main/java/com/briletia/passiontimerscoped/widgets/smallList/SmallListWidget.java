/*
 * Renders a home-screen widget that shows either today's to-do list or today's schedule, chosen
 * per widget ID from stored settings. All work runs on one background HandlerThread. onReceive
 * posts broadcast dispatch to it under goAsync, and updateAppWidget, when called from any other
 * thread, re-sends an update broadcast instead of building views. To-dos come from a JSON string
 * in shared preferences. Schedule rows come from a WidgetAPIService response, then from cached
 * JSON events, then from device calendar instances. Rows are built as RemoteViews and cut to what
 * the reported widget height fits, with a "+N" row for the rest, then pushed to AppWidgetManager;
 * a tap broadcasts back here and starts MainActivity.
 */
package com.briletia.passiontimerscoped.widgets.smallList;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.CalendarContract;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.widgets.AppUtils;
import com.briletia.passiontimerscoped.widgets.ViewHandler;
import com.briletia.passiontimerscoped.widgets.WidgetAPIService;
import com.briletia.passiontimerscoped.widgets.model.LargeCalendarType;
import com.briletia.passiontimerscoped.widgets.model.ListScheduleGson;

import droom.daro.appicon.DrawableIds;
import droom.daro.appicon.StringIds;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmallListWidget extends AppWidgetProvider {
    private static final String TAG = "SmallListWidget";
    private static final float SCHEDULE_TEXT_INSET_DP = 12f;
    private static final float TODO_TEXT_INSET_DP = 22f;
    /**
     * Estimated line height as a multiple of text size, used in getMaxVisibleItems for both item
     * rows and the header.
     */
    private static final float LINE_HEIGHT_RATIO = 1.4f;
    /**
     * Subtracted once from the widget height in getMaxVisibleItems to cover the list's vertical
     * padding.
     */
    private static final float LIST_VERTICAL_PADDING_DP = 26f;
    /**
     * Height held back for the "+N" row when not every item fits.
     */
    private static final float MORE_ROW_HEIGHT_DP = 18f;
    /**
     * Posts to a dedicated thread whose looper updateAppWidget compares against to decide whether
     * it may build views directly.
     */
    private static final Handler UPDATE_HANDLER;

    static {
        // The thread starts once when the class loads and is never quit, so every widget instance
        // shares it and updates run one at a time in post order.
        HandlerThread updateThread = new HandlerThread("SmallListWidgetUpdates");
        updateThread.start();
        UPDATE_HANDLER = new Handler(updateThread.getLooper());
    }

    /**
     * One parsed to-do entry: score 0 counts as remaining, scores 1 to 3 select a completion icon,
     * and order sorts items that have the same completion state.
     */
    public static class TodoItem {
        public final String title;
        public final String subject;
        public final int order;
        public final int score;
        public final int color;

        public TodoItem(String title, String subject, int order, int score, int color) {
            this.title = title;
            this.subject = subject;
            this.order = order;
            this.score = score;
            this.color = color;
        }
    }

    /**
     * One schedule row: a title plus the ARGB tint applied to its color indicator.
     */
    public static class ScheduleItem {
        public final String title;
        public final int color;

        public ScheduleItem(String title, int color) {
            this.title = title;
            this.color = color;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // goAsync keeps the broadcast alive after this method returns so the posted work can
        // finish; finish() in the finally block releases it even when dispatch throws.
        final PendingResult pendingResult = goAsync();
        final Context appContext = context.getApplicationContext();

        UPDATE_HANDLER.post(() -> {
            try {
                // Dispatches to onUpdate, onDeleted and the other callbacks on the update thread,
                // using the application context so the short-lived receiver context is not held.
                super.onReceive(appContext, intent);
            } catch (RuntimeException exception) {
                Log.e(TAG, "Widget update failed", exception);
            } finally {
                pendingResult.finish();
            }
        });

        // Runs on the calling thread right away, apart from the posted work; the extra is set only
        // by getPendingSelfIntent. FLAG_ACTIVITY_NEW_TASK is required because a receiver context
        // is not an activity.
        if (intent.getBooleanExtra("smallListClicked", false)) {
            Intent i = new Intent(context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Reached through super.onReceive on the update thread, so each updateAppWidget call here
        // builds views directly instead of re-broadcasting.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // A resize changes the reported height, so the list is rebuilt to show the number of rows
        // that now fit.
        updateAppWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Removes the theme, list type and text size stored for each deleted widget ID.
        for (int widgetId : appWidgetIds) {
            SmallListConfigureInfo.deleteThemePref(context, widgetId);
            SmallListConfigureInfo.deleteListType(context, widgetId);
            SmallListConfigureInfo.deleteTextSize(context, widgetId);
        }
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        if (Looper.myLooper() != UPDATE_HANDLER.getLooper()) {
            Context appContext = context.getApplicationContext();
            Intent updateIntent = new Intent(appContext, SmallListWidget.class);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
            appContext.sendBroadcast(updateIntent);
            return;
        }

        // A fresh RemoteViews on every update, and the list container is cleared before rows are
        // added, so repeated updates never stack old rows.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.small_list_widget);

        LargeCalendarType type = SmallListConfigureInfo.loadListType(context, appWidgetId);
        boolean widgetTheme = SmallListConfigureInfo.loadThemePref(context, appWidgetId);
        ListTextSize widgetTextSize = SmallListConfigureInfo.loadTextSize(context, appWidgetId);

        setTheme(widgetTheme, views);
        views.setTextViewTextSize(R.id.small_list_type_header, TypedValue.COMPLEX_UNIT_DIP, widgetTextSize.headerSizeDp);
        views.setTextViewTextSize(R.id.small_list_count, TypedValue.COMPLEX_UNIT_DIP, widgetTextSize.headerSizeDp);

        // The same self-broadcast is attached to the background, the empty text and the list, so a
        // tap on any of them opens the app.
        views.setOnClickPendingIntent(R.id.small_list_background, getPendingSelfIntent(context));
        views.setOnClickPendingIntent(R.id.small_list_empty_text, getPendingSelfIntent(context));
        views.setOnClickPendingIntent(R.id.small_list, getPendingSelfIntent(context));

        // The to-do branch runs and pushes synchronously; the return below keeps the schedule
        // branch from running.
        if (type == LargeCalendarType.TODO) {
            List<TodoItem> todos = getTodayFlutterTodos(context);
            views.removeAllViews(R.id.small_list);

            if (todos.isEmpty()) {
                addEmptyView(context, views, StringIds.todoEmpty);
            } else {
                // false sorts before true, so items with score 0 or less come first and completed
                // ones last, each group by ascending order; e.g. {A score 2 order 1, B score 0
                // order 5, C score 0 order 2} becomes C, B, A.
                Collections.sort(todos, (a, b) -> {
                    int completeCompare = Boolean.compare(a.score > 0, b.score > 0);
                    if (completeCompare != 0) return completeCompare;
                    return Integer.compare(a.order, b.order);
                });
                List<RemoteViews> todoViews = new ArrayList<>();
                for (TodoItem todo : todos) {
                    RemoteViews todoView =
                            new RemoteViews(context.getPackageName(), R.layout.small_list_todo_item);
                    todoView.setTextViewText(R.id.list_todo_name, todo.title);
                    applyItemStyle(context, todoView, R.id.list_todo_item, R.id.list_todo_name, widgetTextSize, widgetTheme);
                    applyTodoStatus(todoView, todo, widgetTheme);
                    todoViews.add(todoView);
                }
                addItemViews(context, appWidgetManager, appWidgetId, views, todoViews, widgetTextSize, TODO_TEXT_INSET_DP);
            }

            views.setTextViewText(R.id.small_list_type_header,
                    context.getResources().getString(StringIds.todoTitle));
            // Counts only items with score exactly 0, so it can be smaller than the number of rows
            // shown.
            views.setTextViewText(R.id.small_list_count, countRemainingTodos(todos) + "");
            views.setTextColor(R.id.small_list_count, AppUtils.getCoverColorOnTheme(context, widgetTheme));
            appWidgetManager.updateAppWidget(appWidgetId, views);
            return;
        }

        // This branch is asynchronous: views are pushed only from the callback and only when
        // "result" is true. Otherwise nothing is pushed and the widget keeps its previous content.
        if (type == LargeCalendarType.SCHEDULE) {
            ViewHandler viewHandler = new ViewHandler(msg -> {
                if (msg.getData().getBoolean("result")) {
                    Gson gson = new Gson();
                    String data = msg.getData().getString("response");
                    ListScheduleGson listScheduleGson = gson.fromJson(data, ListScheduleGson.class);
                    List<ScheduleItem> schedules = new ArrayList<>();
                    // Server items come first, then cached events, then device calendar instances;
                    // this order is kept and duplicates across sources are not merged.
                    for (ListScheduleGson.ListScheduleInfo schedule: listScheduleGson.getScheduleList()) {
                        int color = AppUtils.getColorFromCode(255, schedule.getColor());
                        schedules.add(new ScheduleItem(schedule.getScheduleTitle(), color));
                    }
                    schedules.addAll(getTodayFlutterEvents(context));
                    schedules.addAll(getTodayDeviceCalendarEvents(context));
                    views.removeAllViews(R.id.small_list);
                    if (schedules.isEmpty()) {
                        addEmptyView(context, views, StringIds.scheduleEmpty);
                    } else {
                        List<RemoteViews> scheduleViews = new ArrayList<>();
                        for (ScheduleItem scheduleItem : schedules) {
                            RemoteViews scheduleView =
                                    new RemoteViews(context.getPackageName(), R.layout.small_list_schedule_item);
                            scheduleView.setTextViewText(R.id.list_schedule_name, scheduleItem.title);
                            scheduleView.setInt(R.id.list_schedule_color, "setColorFilter", scheduleItem.color);
                            applyItemStyle(context, scheduleView, R.id.list_schedule_item, R.id.list_schedule_name, widgetTextSize, widgetTheme);
                            scheduleViews.add(scheduleView);
                        }
                        addItemViews(context, appWidgetManager, appWidgetId, views, scheduleViews, widgetTextSize, SCHEDULE_TEXT_INSET_DP);
                    }
                    views.setTextViewText(R.id.small_list_type_header,
                            context.getResources().getString(StringIds.scheduleTitle));
                    // The total from all three sources, including rows hidden behind the "+N" row.
                    views.setTextViewText(R.id.small_list_count, schedules.size() + "");
                    views.setTextColor(R.id.small_list_count, AppUtils.getCoverColorOnTheme(context, widgetTheme));
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            });
            WidgetAPIService.getInstance(context).getSmallListSchedule(viewHandler);
        }
    }

    private static List<TodoItem> getTodayFlutterTodos(Context context) {
        List<TodoItem> todos = new ArrayList<>();

        try {
            SharedPreferences prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
            String jsonString = prefs.getString("todoData", null);

            if (jsonString != null) {
                JSONArray jsonArray = new JSONArray(jsonString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String title = jsonObject.optString("t", "");
                    String subject = jsonObject.optString("s", "");
                    int order = jsonObject.optInt("o", 0);
                    int score = jsonObject.optInt("sc", 0);
                    long colorCode = jsonObject.optLong("c", 0);

                    int color = AppUtils.getColorFromCode(255, colorCode);

                    todos.add(new TodoItem(title, subject, order, score, color));
                }

            }
        } catch (Exception e) {
        }

        return todos;
    }

    /**
     * Keeps entries from the "eventData" array whose "sd" timestamp, converted to a local
     * yyyy-MM-dd date, equals today's local date. Because conversion goes through UTC into the
     * default zone, an event at 23:30 UTC counts for the following day in a zone ahead of UTC.
     * Errors are swallowed and return what was collected so far.
     */
    private static List<ScheduleItem> getTodayFlutterEvents(Context context) {
        List<ScheduleItem> todaySchedules = new ArrayList<>();

        try {
            SharedPreferences prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
            String jsonString = prefs.getString("eventData", null);

            if (jsonString != null) {
                JSONArray jsonArray = new JSONArray(jsonString);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String today = dateFormat.format(new Date());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String startDate = jsonObject.optString("sd", "");
                    String eventDate = convertIsoToDateString(startDate);

                    if (today.equals(eventDate)) {
                        String title = jsonObject.optString("t", "");
                        long colorCode = jsonObject.optLong("c", 0);
                        int color = AppUtils.getColorFromCode(255, colorCode);

                        todaySchedules.add(new ScheduleItem(title, color));
                    }
                }
            }
        } catch (Exception e) {
        }

        return todaySchedules;
    }

    /**
     * Returns an empty list without READ_CALENDAR, without a non-empty JSON array of calendar IDs
     * under "deviceCalendarIdsKey", or when the query fails; otherwise it returns today's titled
     * instances from the selected calendars.
     */
    private static List<ScheduleItem> getTodayDeviceCalendarEvents(Context context) {
        List<ScheduleItem> todaySchedules = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return todaySchedules;
        }

        try {
            SharedPreferences prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
            String selectedIdsString = prefs.getString("deviceCalendarIdsKey", null);

            if (selectedIdsString == null || selectedIdsString.isEmpty()) {
                return todaySchedules;
            }

            JSONArray jsonArray = new JSONArray(selectedIdsString);
            List<String> selectedCalendarIds = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                selectedCalendarIds.add(jsonArray.getString(i));
            }

            if (selectedCalendarIds.isEmpty()) {
                return todaySchedules;
            }

            // The query window runs from local midnight to 23:59:59; milliseconds stay 0 from the
            // first set, so the last second of the day is only partly covered.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long startMillis = calendar.getTimeInMillis();

            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            long endMillis = calendar.getTimeInMillis();

            StringBuilder selection = new StringBuilder();
            // The layout is N calendar IDs followed by three (start, end) pairs for the three
            // overlap clauses; with 2 IDs the array is id0, id1, start, end, start, end, start,
            // end.
            String[] selectionArgs = new String[selectedCalendarIds.size() + 6];
            for (int i = 0; i < selectedCalendarIds.size(); i++) {
                if (i > 0) selection.append(" OR ");
                selection.append(CalendarContract.Events.CALENDAR_ID).append(" = ?");
                selectionArgs[i] = selectedCalendarIds.get(i);
            }

            selectionArgs[selectedCalendarIds.size()] = String.valueOf(startMillis);
            selectionArgs[selectedCalendarIds.size() + 1] = String.valueOf(endMillis);
            selectionArgs[selectedCalendarIds.size() + 2] = String.valueOf(startMillis);
            selectionArgs[selectedCalendarIds.size() + 3] = String.valueOf(endMillis);
            selectionArgs[selectedCalendarIds.size() + 4] = String.valueOf(startMillis);
            selectionArgs[selectedCalendarIds.size() + 5] = String.valueOf(endMillis);

            // The ID alternatives are wrapped in parentheses so the AND applies to every calendar.
            // An instance then matches if it begins within the day, ends within it, or spans all
            // of it.
            String finalSelection = "(" + selection.toString() + ") AND " +
                    "((" + CalendarContract.Instances.BEGIN + " >= ? AND " + CalendarContract.Instances.BEGIN + " <= ?) OR " +
                    "(" + CalendarContract.Instances.END + " >= ? AND " + CalendarContract.Instances.END + " <= ?) OR " +
                    "(" + CalendarContract.Instances.BEGIN + " <= ? AND " + CalendarContract.Instances.END + " >= ?))";

            String[] projection = {
                    CalendarContract.Events.TITLE,
                    CalendarContract.Instances.BEGIN,
                    CalendarContract.Instances.END,
                    CalendarContract.Events.ALL_DAY,
                    CalendarContract.Events.EVENT_COLOR,
                    CalendarContract.Events.CALENDAR_COLOR
            };

            // The Instances URI requires the begin and end millis as path segments; the provider
            // expands recurring events into individual instances within that range.
            Uri.Builder instancesBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            ContentUris.appendId(instancesBuilder, startMillis);
            ContentUris.appendId(instancesBuilder, endMillis);
            Cursor cursor = context.getContentResolver().query(
                    instancesBuilder.build(),
                    projection,
                    finalSelection,
                    selectionArgs,
                    CalendarContract.Instances.BEGIN + " ASC"
            );

            if (cursor != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String today = dateFormat.format(new Date());

                while (cursor.moveToNext()) {
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.TITLE));
                    long dtstart = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Instances.BEGIN));
                    long dtend = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Instances.END));
                    int isAllDay = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.ALL_DAY));
                    int color = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.EVENT_COLOR));
                    int calendarColor = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.CALENDAR_COLOR));

                    // Rows with a null or blank title are skipped entirely.
                    if (title != null && !title.trim().isEmpty()) {
                        boolean isToday = false;

                        // All-day instances begin at UTC midnight of their date, so formatting the
                        // start in UTC gives the event's own date; a local format would give the
                        // previous day in zones west of UTC.
                        if (isAllDay == 1) {
                            SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String eventDate = utcDateFormat.format(new Date(dtstart));
                            isToday = today.equals(eventDate);
                        } else {
                            Calendar eventCal = Calendar.getInstance();
                            eventCal.setTimeInMillis(dtstart);

                            Calendar todayStart = Calendar.getInstance();
                            todayStart.set(Calendar.HOUR_OF_DAY, 0);
                            todayStart.set(Calendar.MINUTE, 0);
                            todayStart.set(Calendar.SECOND, 0);
                            todayStart.set(Calendar.MILLISECOND, 0);

                            Calendar todayEnd = Calendar.getInstance();
                            todayEnd.set(Calendar.HOUR_OF_DAY, 23);
                            todayEnd.set(Calendar.MINUTE, 59);
                            todayEnd.set(Calendar.SECOND, 59);
                            todayEnd.set(Calendar.MILLISECOND, 999);

                            // This re-checks the same three overlap cases as the query for timed
                            // events. All-day events are judged only by the UTC date of their
                            // start.
                            isToday = (dtstart >= todayStart.getTimeInMillis() && dtstart <= todayEnd.getTimeInMillis()) ||
                                    (dtend >= todayStart.getTimeInMillis() && dtend <= todayEnd.getTimeInMillis()) ||
                                    (dtstart <= todayStart.getTimeInMillis() && dtend >= todayEnd.getTimeInMillis());
                        }

                        if (isToday) {
                            int eventColor;
                            // A color of 0 is treated as unset: the event color wins, then the
                            // calendar color, then a fixed blue.
                            if (color != 0) {
                                eventColor = color;
                            } else if (calendarColor != 0) {
                                eventColor = calendarColor;
                            } else {
                                eventColor = Color.parseColor("#2196F3"); // Default blue color
                            }

                            todaySchedules.add(new ScheduleItem(title, eventColor));
                        }
                    }
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Ignore device calendar read errors; Flutter-cached events remain visible.
        }

        return todaySchedules;
    }

    /**
     * Tries the UTC form with milliseconds, then without, and formats the parsed instant as a
     * local yyyy-MM-dd date. If both parses fail, the first 10 characters are returned as-is, so a
     * date-only string passes through unchanged. Null or empty input gives "", which never equals
     * today's date.
     */
    private static String convertIsoToDateString(String isoDateTime) {
        try {
            if (isoDateTime == null || isoDateTime.isEmpty()) {
                return "";
            }

            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            java.util.Date date = inputFormat.parse(isoDateTime);

            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return outputFormat.format(date);

        } catch (Exception e) {
            try {
                SimpleDateFormat altFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
                altFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                java.util.Date date = altFormat.parse(isoDateTime);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                return outputFormat.format(date);
            } catch (Exception e2) {
                return isoDateTime.substring(0, Math.min(10, isoDateTime.length()));
            }
        }
    }

    /**
     * Maps scores 1 to 3 to a drawable and returns 0 for anything else. applyTodoStatus treats 0
     * as unchecked, so a score of 4 shows an empty checkbox yet sorts with completed items and is
     * not counted as remaining.
     */
    public static int getScoreIcon(int score) {
        switch (score) {
            case 1:
                return DrawableIds.scoreIconOne;
            case 2:
                return DrawableIds.scoreIconTwo;
            case 3:
                return DrawableIds.scoreIconThree;
            default:
                return 0;
        }
    }

    /**
     * Counts items whose score is exactly 0; the result is shown as the header count.
     */
    public static int countRemainingTodos(List<TodoItem> todos) {
        int remaining = 0;
        for (TodoItem todo : todos) {
            if (todo.score == 0) {
                remaining++;
            }
        }
        return remaining;
    }

    /**
     * An explicit broadcast to this provider carrying the click extra. The request code and intent
     * are always the same, so every view and widget shares one PendingIntent, and FLAG_IMMUTABLE
     * fixes its contents.
     */
    public static PendingIntent getPendingSelfIntent(Context context) {
        Intent intent = new Intent(context, SmallListWidget.class);
        intent.putExtra("smallListClicked", true);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Adds one placeholder row with the given string resource to the list container; callers clear
     * the container first.
     */
    public static void addEmptyView(Context context, RemoteViews views, int stringId) {
        RemoteViews emptyView = new RemoteViews(context.getPackageName(), R.layout.small_list_empty_item);
        emptyView.setTextViewText(R.id.list_empty_text, context.getResources().getString(stringId));
        views.addView(R.id.small_list, emptyView);
    }

    /**
     * Adds the first maxVisibleItems rows in list order, then a "+N" row for the rest, padded by
     * textInsetDp on the left and 3 dp on top. For example, 7 items with 4 fitting give 4 rows and
     * "+3".
     */
    public static void addItemViews(Context context, AppWidgetManager appWidgetManager,
                                     int appWidgetId, RemoteViews views, List<RemoteViews> itemViews,
                                     ListTextSize textSize, float textInsetDp) {
        int maxVisibleItems = getMaxVisibleItems(context, appWidgetManager, appWidgetId, textSize, itemViews.size());
        for (int i = 0; i < maxVisibleItems; i++) {
            views.addView(R.id.small_list, itemViews.get(i));
        }

        int hiddenCount = itemViews.size() - maxVisibleItems;
        if (hiddenCount > 0) {
            RemoteViews moreView = new RemoteViews(context.getPackageName(), R.layout.small_list_more_item);
            moreView.setTextViewText(R.id.list_more_text, "+" + hiddenCount);
            moreView.setViewPadding(R.id.list_more_text, dpToPx(context, textInsetDp), dpToPx(context, 3f), 0, 0);
            views.addView(R.id.small_list, moreView);
        }
    }

    public static int getMaxVisibleItems(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, ListTextSize textSize, int itemCount) {
        // Portrait uses the max-height option and landscape the min-height option, matching how
        // AppWidgetManager reports size per orientation. A missing key reads as 0, which shows
        // every item.
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        String heightKey = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT
                ? AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT
                : AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT;
        int widgetHeightDp = options.getInt(heightKey, 0);
        return getMaxVisibleItems(widgetHeightDp, textSize, itemCount);
    }

    /**
     * Estimates the rows that fit in dp. With height 150, item text 14, item padding 4 and header
     * 16, an item is 14×1.4+8 = 27.6 and the list is 150−26−22.4 = 101.6. Five items need 138, so
     * (101.6−18)/27.6 = 3.03 truncates to 3 rows plus "+2". At least one row is always returned.
     */
    public static int getMaxVisibleItems(int widgetHeightDp, ListTextSize textSize, int itemCount) {
        if (widgetHeightDp <= 0) {
            return itemCount;
        }

        float itemSizeDp = textSize.itemSizeDp;
        float itemHeightDp = itemSizeDp * LINE_HEIGHT_RATIO
                + textSize.itemVerticalPaddingDp * 2;
        float listHeightDp = widgetHeightDp
                - LIST_VERTICAL_PADDING_DP
                - textSize.headerSizeDp * LINE_HEIGHT_RATIO;

        // Everything fits, so no "+N" row is needed and the full count is returned.
        if (itemCount * itemHeightDp <= listHeightDp) {
            return itemCount;
        }

        // Leave room for the "+N" row below the visible items
        int itemsWithMoreRow = (int) ((listHeightDp - MORE_ROW_HEIGHT_DP) / itemHeightDp);
        return Math.max(itemsWithMoreRow, 1);
    }

    /**
     * Applies the same itemVerticalPaddingDp and itemSizeDp that getMaxVisibleItems uses, so the
     * estimate tracks the real row height. Padding is converted to pixels; text size stays in dp.
     */
    public static void applyItemStyle(Context context, RemoteViews views, int itemId, int textId,
                                       ListTextSize textSize, boolean widgetTheme) {
        int verticalPadding = dpToPx(context, textSize.itemVerticalPaddingDp);
        views.setViewPadding(itemId, 0, verticalPadding, 0, verticalPadding);
        views.setTextViewTextSize(textId, TypedValue.COMPLEX_UNIT_DIP, textSize.itemSizeDp);
        views.setTextColor(textId, getPrimaryTextColor(widgetTheme));
    }

    /**
     * Converts dp to pixels with the display density and rounds to the nearest whole pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Called after applyItemStyle, so for completed items its grey overrides the primary text
     * color. A score with no icon shows the theme's empty checkbox. Otherwise the icon is tinted
     * with the to-do's color and the title is struck through; ANTI_ALIAS_FLAG is included because
     * setPaintFlags replaces every paint flag.
     */
    public static void applyTodoStatus(RemoteViews views, TodoItem todo, boolean widgetTheme) {
        int score = todo.score;
        int iconId = getScoreIcon(score);
        if (iconId == 0) {
            int emptyId = widgetTheme ? DrawableIds.todoCheckboxDark : DrawableIds.todoCheckboxLight;
            views.setImageViewResource(R.id.list_todo_checkbox, emptyId);
        } else {
            views.setImageViewResource(R.id.list_todo_checkbox, iconId);
            views.setInt(R.id.list_todo_checkbox, "setColorFilter", todo.color);
            views.setInt(R.id.list_todo_name, "setPaintFlags", Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            views.setTextColor(R.id.list_todo_name,
                    widgetTheme ? 0xFF616161 : 0xFF9E9E9E
            );
        }
    }

    public static int getPrimaryTextColor(boolean widgetTheme) {
        // true selects the dark theme, with white text; false gives black text. Both use alpha
        // 0xDE, about 87 percent opacity.
        return widgetTheme ? 0xDEFFFFFF : 0xDE000000;
    }

    /**
     * Sets only the header color and the background drawable; the count color is set separately
     * after the rows are built.
     */
    public static void setTheme(boolean widgetTheme, RemoteViews views) {
        views.setTextColor(R.id.small_list_type_header, getPrimaryTextColor(widgetTheme));
        if (widgetTheme) {
            views.setInt(R.id.small_list_background, "setBackgroundResource", DrawableIds.listBackgroundDark);
        } else {
            views.setInt(R.id.small_list_background, "setBackgroundResource", DrawableIds.listBackgroundLight);
        }
    }
}
