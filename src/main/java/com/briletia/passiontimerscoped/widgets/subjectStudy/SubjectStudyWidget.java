/*
 * Renders the subject study home-screen widget as a list of rows, one for each subject that is
 * neither deleted nor archived, each showing a title, a formatted study time and a tinted play
 * icon. Data comes by one of three routes: a JSON array carried in an update broadcast, a dated
 * JSON object read from the Flutter preferences file, or an asynchronous fetch through
 * WidgetAPIService when the stored data is absent or not from today. Every route sorts subjects by
 * order, applies the per-widget theme from SubjectStudyConfigureInfo and trims the rows to the
 * widget's current height. Tapping a row broadcasts back to this provider, which opens
 * MainActivity with the subject title as shared text.
 */
package com.briletia.passiontimerscoped.widgets.subjectStudy;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.widgets.AppUtils;
import com.briletia.passiontimerscoped.widgets.HandleListener;
import com.briletia.passiontimerscoped.widgets.UserInfo;
import com.briletia.passiontimerscoped.widgets.ViewHandler;
import com.briletia.passiontimerscoped.widgets.WidgetAPIService;
import com.briletia.passiontimerscoped.widgets.model.SubjectGson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import droom.daro.appicon.DrawableIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Implementation of App Widget functionality.
 */
public class SubjectStudyWidget extends AppWidgetProvider {
    private static final String TAG = "SubjectStudyWidget";
    // The estimated height of a single subject row, in dp, and the padding at the
    // top and bottom of the list. Used to calculate how many rows fit in the space
    // the launcher gives us.
    private static final float ROW_HEIGHT_DP = 36.6f;
    private static final float LIST_VERTICAL_PADDING_DP = 14f;
    /**
     * Last render time shifted back five hours (60*60000*5 = 18,000,000 ms). It is static, so
     * every widget instance in the process shares it, and isNewDay reads it.
     */
    static long timeMillis;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // No rows are drawn here. The ACTION_APPWIDGET_UPDATE branch of onReceive does the
        // rendering after super.onReceive has dispatched to this method.
        Log.d(TAG, "onUpdate: SubjectStudyWidget onUpdate");
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        // Re-crop on every resize so the visible slice matches the new card height.
        JsonArray todayArray = getTodaySubjectArray(context.getSharedPreferences(
                "FlutterSharedPreferences", Context.MODE_PRIVATE).getString("flutter.WIDGET_SUBJECT_DATA", null));
        // Stored data that is current for today is drawn at once. Otherwise the widget falls back
        // to the network fetch, which redraws later and asynchronously.
        if (todayArray != null) {
            updateAppWidgetWithAppData(context, appWidgetManager, appWidgetId, todayArray);
        } else {
            updateAppWidgetWithApi(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "onEnabled: SubjectStudyWidget onEnabled");
    }

    @Override
    public void onDisabled(Context context) {
        Log.d(TAG, "onDisabled: SubjectStudyWidget onDisabled");
        // Runs once the last instance is removed. Zeroing the field makes isNewDay compare against
        // the epoch, so its next call reports a new day.
        timeMillis = 0;
    }

    public static PendingIntent getPendingSelfIntent(Context context, String title) {
        Log.d(TAG, "getPendingSelfIntent: SubjectStudyWidget getPendingSelfIntent");
        Intent intent = new Intent(context, SubjectStudyWidget.class);
        // PendingIntent identity ignores extras but includes the action. Using the title as the
        // action keeps each row's intent distinct under the shared request code 0, and onReceive
        // reads the title back from the action.
        intent.setAction(title);
        intent.putExtra("subjectClicked", true);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE );
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "onReceive: called!!!!" + "  //  " + timeMillis);
        // Lets AppWidgetProvider dispatch the standard widget actions to the overridden callbacks
        // before the custom handling below.
        super.onReceive(context, intent);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, getClass());
        // Every placed instance of this provider is refreshed, not only ids that the intent may
        // carry.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            boolean isStudyData = intent.getBooleanExtra("isStudyData", false);
            JsonArray studyArray = new JsonArray();

            // An explicit array in the broadcast takes priority and is drawn as it is, with no
            // date check. Malformed JSON becomes an empty array, so the widget shows its empty
            // state.
            if (isStudyData) {
                String studyData = intent.getStringExtra("studyData");
                studyArray = getDataArray(studyData);

                for (int appWidgetId : appWidgetIds) {
                    updateAppWidgetWithAppData(context, appWidgetManager, appWidgetId, studyArray);
                }
            } else {
                String appData = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                        .getString("flutter.WIDGET_SUBJECT_DATA", null);

                JsonArray todayArray = getTodaySubjectArray(appData);
                if (todayArray != null) {
                    for (int appWidgetId : appWidgetIds) {
                        updateAppWidgetWithAppData(context, appWidgetManager, appWidgetId, todayArray);
                    }
                } else {// 처음에 붙일때, 재시작 됐을때, 또는 저장된 데이터가 오늘 것이 아닐때
                    Log.d(TAG, " 처음에 붙일때, 재시작 됐을때, 또는 저장된 데이터가 오늘 것이 아닐때");
                    for (int appWidgetId : appWidgetIds) {
                        updateAppWidgetWithApi(context, appWidgetManager, appWidgetId);
                    }
                }
            }
        }

        // Row taps arrive as broadcasts whose action is a subject title, so they skip the update
        // branch above and are handled here.
        boolean subjectClicked = intent.getBooleanExtra("subjectClicked", false);
        if (subjectClicked) {
            String subjectTitle = intent.getAction();
            Intent intentApp = new Intent(context, MainActivity.class);
            // NEW_TASK is required to start an activity from a receiver context. With CLEAR_TASK,
            // any existing task of the app is cleared before MainActivity starts.
            intentApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intentApp.putExtra(Intent.EXTRA_TEXT, subjectTitle);
            intentApp.setAction(Intent.ACTION_SEND);
            intentApp.setType("text/plain");
            context.startActivity(intentApp);
        }
    }

    /**
     * Any parse failure, including input that is not a JSON array, yields an empty array instead
     * of an exception.
     */
    public JsonArray getDataArray(String object) {
        try {
            return new JsonParser().parse(object).getAsJsonArray();
        } catch (Exception e) {
            return new JsonArray();
        }
    }

    /**
     * Parses each subject object ("tt", "sm", "co", "or", "dl", "ia") into a {@link SubjectStudy}
     * and returns the list sorted by order.
     */
    public ArrayList<SubjectStudy> getSubjectList(Context context, JsonArray arr) {
        ArrayList<SubjectStudy> subjectStudies = new ArrayList<>();

        for (int i = 0; i < arr.size(); i++) {
            JsonElement object = arr.get(i);
            // The title is read as its plain string value.
            String title = object.getAsJsonObject().get("tt").getAsString();
            // Numeric fields are parsed from the element's JSON text, so an "sm" of 3600000 gives
            // 3600000L. A missing key makes get return null and throws NullPointerException, which
            // updateAppWidgetWithAppData catches.
            long studyMs = Long.parseLong(object.getAsJsonObject().get("sm").toString());
            long color = Long.parseLong(object.getAsJsonObject().get("co").toString());
            int order = Integer.parseInt(object.getAsJsonObject().get("or").toString());
            // Only a JSON literal true yields true. Any other text gives false, including a quoted
            // "true", whose toString keeps the quotes.
            boolean isDeleted = Boolean.parseBoolean(object.getAsJsonObject().get("dl").toString());
            boolean isArchived = Boolean.parseBoolean(object.getAsJsonObject().get("ia").toString());

            SubjectStudy subjectStudy = new SubjectStudy(title, studyMs, color, order, isDeleted, isArchived);
            subjectStudies.add(subjectStudy);
        }

        // Sorts ascending by order. Collections.sort is stable, so equal orders keep their JSON
        // sequence: orders 2, 0, 2 become 0, 2, 2, with the two 2s still in input order.
        Collections.sort(subjectStudies, new Comparator<SubjectStudy>() {
            @Override
            public int compare(SubjectStudy o1, SubjectStudy o2) {
                if (o1.getOrder() == o2.getOrder()) {
                    return 0;
                } else if (o1.getOrder() > o2.getOrder()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });

        return subjectStudies;
    }

    public void updateAppWidgetWithAppData(Context context, AppWidgetManager appWidgetManager,
                                    int appWidgetId, JsonArray arr) {
        // Records the render time for isNewDay, shifted back five hours like the date check in
        // getTodaySubjectArray.
        timeMillis = System.currentTimeMillis() - 60*60000*5;

        ArrayList<SubjectStudy> subjectStudies = new ArrayList<>();
        // If a field is missing, the list stays empty and the widget shows the empty state instead
        // of failing.
        try {
            subjectStudies = getSubjectList(context, arr);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.subject_study_widget);
        views.removeAllViews(R.id.subjects_widget_layout);

        boolean isDark = SubjectStudyConfigureInfo.loadThemePref(context, appWidgetId);
        Log.d(TAG, "updateAppWidget: subjectStudies.size() " + subjectStudies.size());

        // If every subject is deleted or archived, the list is not empty but no rows are built,
        // so the empty text is shown from the else branch.
        if (subjectStudies.size() < 1) {
            RemoteViews emptyViews = new RemoteViews(context.getPackageName(), R.layout.subject_empty_widget);
            applyEmptyWidget(context, views, emptyViews, isDark);
            views.addView(R.id.subjects_widget_layout, emptyViews);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else {
            List<RemoteViews> rows = new ArrayList<>();
            for (SubjectStudy subjectStudy : subjectStudies) {
                if (!subjectStudy.isDeleted() && !subjectStudy.isArchived()) {
                    String title = subjectStudy.getTitle();
                    long studyMs = subjectStudy.studyMs;
                    long color = subjectStudy.getColor();
                    rows.add(buildSubjectRow(context, title, studyMs, color, isDark));
                }
            }
            if (rows.isEmpty()) {
                RemoteViews emptyViews = new RemoteViews(context.getPackageName(), R.layout.subject_empty_widget);
                applyEmptyWidget(context, views, emptyViews, isDark);
                views.addView(R.id.subjects_widget_layout, emptyViews);
                appWidgetManager.updateAppWidget(appWidgetId, views);
                return;
            }
            // The background is set on this branch because only applyEmptyWidget sets it on the
            // empty paths.
            setBackground(isDark, views);
            // Rows beyond what fits the current height are dropped; the list does not scroll.
            addSubjectRows(context, appWidgetManager, appWidgetId, views, rows);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    public static void updateAppWidgetWithApi(Context context, AppWidgetManager appWidgetManager,
                                       int appWidgetId) {
        Log.d(TAG, "updateAppWidget: SubjectStudyWidget updateAppWidget");
        // This is set before the fetch starts, so timeMillis reflects the request time even if no
        // response arrives.
        timeMillis = System.currentTimeMillis() - 60*60000*5;

        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.subject_study_widget);
        views.removeAllViews(R.id.subjects_widget_layout);

        // The callback runs when WidgetAPIService reports back. It draws into the captured views
        // object, so nothing reaches the widget until then.
        ViewHandler handler = new ViewHandler(new HandleListener() {
            @Override
            public void handleMessage(Message msg) {
                // On success the subjects are read from the UserInfo singleton, not from the
                // message. The message carries only the boolean "result".
                List<SubjectGson.SubjectStudy> subjectStudies = UserInfo.getInstance().getSubjectStudies();

                boolean isDark = SubjectStudyConfigureInfo.loadThemePref(context, appWidgetId);
                // A false or absent "result" shows the empty state, whose text opens the app when
                // tapped.
                if (!msg.getData().getBoolean("result")) {
                    RemoteViews emptyViews = new RemoteViews(context.getPackageName(), R.layout.subject_empty_widget);
                    applyEmptyWidget(context, views, emptyViews, isDark);
                    views.addView(R.id.subjects_widget_layout, emptyViews);
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                } else {
                    // Applies the same ascending-by-order rule as getSubjectList, sorting the list
                    // that UserInfo returned in place.
                    Collections.sort(subjectStudies, new Comparator<SubjectGson.SubjectStudy>() {
                        @Override
                        public int compare(SubjectGson.SubjectStudy o1, SubjectGson.SubjectStudy o2) {
                            if (o1.getOrder() == o2.getOrder()) {
                                return 0;
                            } else if (o1.getOrder() > o2.getOrder()) {
                                return 1;
                            } else {
                                return -1;
                            }
                        }
                    });

                    List<RemoteViews> rows = new ArrayList<>();
                    for (int i = 0; i < subjectStudies.size(); i++) {
                        if (!subjectStudies.get(i).isDeleted() && !subjectStudies.get(i).isArchived()) {
                            String title = subjectStudies.get(i).getTitle();
                            long studyMs = subjectStudies.get(i).getStudyMs();
                            long color = subjectStudies.get(i).getColor();
                            rows.add(buildSubjectRow(context, title, studyMs, color, isDark));
                        }
                    }
                    if (rows.isEmpty()) {
                        RemoteViews emptyViews = new RemoteViews(context.getPackageName(), R.layout.subject_empty_widget);
                        applyEmptyWidget(context, views, emptyViews, isDark);
                        views.addView(R.id.subjects_widget_layout, emptyViews);
                        appWidgetManager.updateAppWidget(appWidgetId, views);
                        return;
                    }

                    setBackground(isDark, views);
                    addSubjectRows(context, appWidgetManager, appWidgetId, views, rows);
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            }
        });

        // Returns at once; rendering happens later inside the handler.
        WidgetAPIService.getInstance(context).getSubjectStudies(handler);
    }

    /** Builds one subject row (play icon · title · time) for the widget list. */
    public static RemoteViews buildSubjectRow(Context context, String title,
                                               long studyMs, long color, boolean isDark) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.subject_rows_widget);
        row.setTextViewText(R.id.subject_title, title);
        row.setTextViewText(R.id.subject_ms, AppUtils.msToStr(studyMs));

        // These are ARGB values. Alpha 0xDE (222/255, about 87%) over white or black keeps the
        // text readable on either background. The divider uses 0x1F (about 12%) on dark and 0x14
        // (about 8%) on light.
        int primaryTextColor = isDark ? 0xDEFFFFFF : 0xDE000000;
        row.setTextColor(R.id.subject_title, primaryTextColor);
        row.setTextColor(R.id.subject_ms, primaryTextColor);
        row.setInt(R.id.subject_row_line, "setBackgroundColor", isDark ? 0x1FFFFFFF : 0x14000000);

        // The stored color goes to AppUtils.getColorFromCode with alpha 0xFF. The result tints the
        // play icon through setColorFilter, which is invoked by name on the icon view.
        int accent = AppUtils.getColorFromCode(0xFF, color);
        row.setInt(R.id.subject_play_icon, "setColorFilter", accent);
        row.setOnClickPendingIntent(R.id.row, getPendingSelfIntent(context, title));
        return row;
    }

    /** Shows the empty-state text, which opens the app when tapped. */
    public static void applyEmptyWidget(Context context, RemoteViews views,
                                        RemoteViews emptyViews, boolean isDark) {
        // The outer background is set here, so callers that show the empty state need not call
        // setBackground themselves.
        setBackground(isDark, views);

        // Alpha 0x99 is 153/255, about 60%, which is dimmer than the row text.
        int emptyTextColor = isDark ? 0x99FFFFFF : 0x99000000;
        emptyViews.setTextColor(R.id.subject_empty_text, emptyTextColor);
        // 빈 텍스트를 탭하면 앱을 연다.
        Intent intentApp = new Intent(context, MainActivity.class);
        intentApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and an identical intent mean that every widget instance shares this one
        // PendingIntent, and all of them open the same screen.
        PendingIntent pendingSubjectIntent = PendingIntent.getActivity(context, 0, intentApp, PendingIntent.FLAG_IMMUTABLE);
        emptyViews.setOnClickPendingIntent(R.id.subject_empty_text, pendingSubjectIntent);
    }

    /**
     * Adds only the rows that fit in the current widget cell, and hides the divider line
     * under the last visible one.
     */
    public static void addSubjectRows(Context context, AppWidgetManager appWidgetManager,
                                      int appWidgetId, RemoteViews views, List<RemoteViews> rows) {
        // For example, 8 rows in a 200 dp cell give a maximum of 5, so rows 0 to 4 are added and
        // row 4 loses its divider.
        int maxVisibleRows = getMaxVisibleRows(context, appWidgetManager, appWidgetId);
        int rowsToShow = Math.min(rows.size(), maxVisibleRows);

        for (int i = 0; i < rowsToShow; i++) {
            // No divider under the last visible row.
            if (i == rowsToShow - 1) {
                // This changes the row's RemoteViews before it is added. Both callers build their
                // rows fresh on each render, so the change does not carry into later updates.
                rows.get(i).setViewVisibility(R.id.subject_row_line, View.GONE);
            }
            views.addView(R.id.subjects_widget_layout, rows.get(i));
        }
    }

    public static void setBackground(boolean isDark, RemoteViews views) {
        views.setInt(R.id.subject_study_background, "setBackgroundResource", isDark? DrawableIds.darkWidgetBackground : DrawableIds.lightWidgetBackground);
    }

    /**
     * Estimates how many list rows fit in the widget's current height, from the
     * launcher-provided height options: the max height in portrait and the min
     * height otherwise.
     */
    public static int getMaxVisibleRows(Context context, AppWidgetManager appWidgetManager,
                                         int appWidgetId) {
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        boolean isPortrait = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        // Portrait reads the max height and landscape the min height. A key absent from the
        // options reads as 0, which leaves the row count uncapped.
        String heightKey = isPortrait
                ? AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT
                : AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT;
        int heightDp = options.getInt(heightKey, 0);
        return getMaxVisibleRows(heightDp);
    }

    public static int getMaxVisibleRows(int widgetHeightDp) {
        if (widgetHeightDp <= 0) {
            return Integer.MAX_VALUE; // Height unknown — don't cap what we show.
        }
        // For 200 dp, (200 - 14) / 36.6 = 5.08, which truncates to 5 rows. For 40 dp the result is
        // 0.71, which truncates to 0 and is raised to 1, so a known height always shows at least
        // one row.
        float usableHeight = widgetHeightDp - LIST_VERTICAL_PADDING_DP;
        return Math.max((int) (usableHeight / ROW_HEIGHT_DP), 1);
    }

    public JsonArray getTodaySubjectArray(String appData) {
        // Returns the "subjects" array only when the stored "date" matches today. Null tells the
        // caller to fetch from the API, whether the data is absent, malformed or stale.
        if (appData == null) return null;

        try {
            JsonObject object = new JsonParser().parse(appData).getAsJsonObject();
            String dateString = object.get("date").getAsString();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            // Today is computed five hours back, so the day rolls over at 05:00 in the default
            // zone. At 03:00 the shifted time is 22:00 of the previous day, and data stamped with
            // that day still counts as current.
            String today = sdf.format(new Date(System.currentTimeMillis()- 60*60000*5));

            if (!today.equals(dateString)) return null;

            return object.get("subjects").getAsJsonArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Compares the day of the last render (timeMillis) with the current day, both shifted back
     * five hours and formatted as yyyyMMdd.
     */
    public boolean isNewDay() {
        Log.d(TAG, " 30분 지나서 불림");

        Calendar before = new GregorianCalendar();
        Calendar now = new GregorianCalendar();

        Date beforeDate = new Date(timeMillis);
        // The day strings below come from sdf, which formats in the default zone rather than the
        // zone set on these calendars.
        before.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        before.setTime(beforeDate);

        Log.d(TAG, " 불렸을때 이전에 불린 시각 1 " + before.getTime());

        long nowTimeMillis = System.currentTimeMillis() - 60*60000*5;
        Date nowDate = new Date(nowTimeMillis);
        now.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        now.setTime(nowDate);

        Log.d(TAG, " 불렸을때 현재 시각 2 " + now.getTime());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        boolean isSameDay = sdf.format(before.getTime()).equals(sdf.format(now.getTime()));
        Log.d(TAG, "isSameDay ? " + isSameDay);

        // True only when the days differ and now is later. For example, a last render at 04:30 and
        // a current time of 05:10 shift to 23:30 and 00:10 on consecutive days, which gives true.
        // A timeMillis of 0 after onDisabled also gives true.
        return !isSameDay && now.after(before);
    }
}
