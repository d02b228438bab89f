/*
 * Drives a home-screen widget showing today's, this week's and this month's accumulated time. An
 * update-action broadcast makes onReceive call updateAppWidget for every placed instance.
 * updateAppWidget passes a ViewHandler to WidgetAPIService.getTotalTime, and that handler's
 * callback fills the three texts, applies the stored theme through setTheme and attaches the click
 * intent from getPendingSelfIntent. A tap returns to onReceive carrying the totalTimeClicked extra
 * and opens MainActivity.
 */
package com.briletia.passiontimerscoped.widgets.totalTime;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.widgets.AppUtils;
import com.briletia.passiontimerscoped.widgets.HandleListener;
import com.briletia.passiontimerscoped.widgets.ViewHandler;
import com.briletia.passiontimerscoped.widgets.WidgetAPIService;
import com.safedk.android.utils.Logger;

import droom.daro.appicon.DrawableIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TotalTimeWidget extends AppWidgetProvider {

    private static final String TAG = "TotalTimeWidget";

    /**
     * Shared by all instances in the process: set on each refresh and reset to 0 when the last
     * widget is removed.
     */
    static long timeMillis;

    public static PendingIntent getPendingSelfIntent(Context context) {
        Log.d(TAG, "getPendingSelfIntent: totalTimeClicked getPendingSelfIntent");
        // Targeting this provider explicitly makes a tap arrive in onReceive.
        Intent intent = new Intent(context, TotalTimeWidget.class);
        intent.putExtra("totalTimeClicked", true);
        int interCode = -577281999;
        // With a fixed request code every instance shares one PendingIntent; from Android 12
        // FLAG_UPDATE_CURRENT is added, and FLAG_IMMUTABLE is set on every version.
        return PendingIntent.getBroadcast(context, interCode, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Only changes the given RemoteViews; callers must still push them with updateAppWidget for
     * the theme to show.
     */
    public static void setTheme(boolean isDarkTheme, RemoteViews views) {
        int textColor;
        if (isDarkTheme) textColor = (int) 2583691263L;
        else textColor = (int) 2566914048L;

        int textColor2;
        if (isDarkTheme) textColor2 = (int) 3741319167L;
        else textColor2 = (int) 3724541952L;

        int dividerColor;
        if (isDarkTheme) dividerColor = 536870911;
        else dividerColor = 335544320;

        views.setTextColor(R.id.total_time_today_label, textColor);
        views.setTextColor(R.id.total_time_week_label, textColor);
        views.setTextColor(R.id.total_time_month_label, textColor);
        views.setTextColor(R.id.total_time_widget_day_ms, textColor2);
        views.setTextColor(R.id.total_time_widget_week_ms, textColor2);
        views.setTextColor(R.id.total_time_widget_month_ms, textColor2);
        views.setInt(R.id.total_time_divider1, "setBackgroundColor", dividerColor);
        views.setInt(R.id.total_time_divider2, "setBackgroundColor", dividerColor);
        views.setInt(R.id.total_time_widget_background, "setBackgroundResource", isDarkTheme ? DrawableIds.widgetBackgroundDark : DrawableIds.widgetBackgroundLight);

    }

    /**
     * The layout is rebuilt from scratch in the callback, so texts, theme and click intent must
     * all be set there or they are lost on that refresh.
     */
    public static void updateAppWidget(final Context context, final AppWidgetManager appWidgetManager,
                                final int appWidgetId) {
        long todayMillis = System.currentTimeMillis();
        // Subtracting five hours makes times before 05:00 count toward the previous day; 03:00
        // becomes 22:00 the day before.
        long millis = todayMillis - 5 * 60 * 60 * 1000;
        timeMillis = millis;
        ViewHandler viewHandler = new ViewHandler(new HandleListener() {
            @Override
            public void handleMessage(Message msg) {
                // When the result flag is false nothing is pushed, so the widget keeps its
                // previous values.
                if(msg.getData().getBoolean("result")){
                    Log.d(TAG, "TotalTimeWidget: " + AppUtils.msToStr(msg.getData().getLong("dayMs")));

                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.total_time_widget);

                    views.setTextViewText(R.id.total_time_widget_day_ms, AppUtils.msToStr(msg.getData().getLong("dayMs")));
                    views.setTextViewText(R.id.total_time_widget_week_ms, AppUtils.msToStr(msg.getData().getLong("weekMs")));
                    views.setTextViewText(R.id.total_time_widget_month_ms, AppUtils.msToStr(msg.getData().getLong("monthMs")));
                    // Read on every refresh, so a theme saved by the configure screen appears on
                    // the next update.
                    boolean isDarkTheme = TotalTimeConfigureInfo.loadThemePref(context, appWidgetId);
                    setTheme(isDarkTheme, views);
                    views.setOnClickPendingIntent(R.id.total_time_widget_background, getPendingSelfIntent(context));

                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            }
        });

        WidgetAPIService widgetAPIService = WidgetAPIService.getInstance(context);
        widgetAPIService.getTotalTime(viewHandler);

    }

    /**
     * True only when the shifted current time falls on a different calendar date, in the device
     * time zone, than the stored timeMillis and is later than it.
     */
    public boolean isNewDay() {

        Log.d(TAG, " 30분 지나서 불림");

        // Both calendars use the Asia/Seoul zone; calendar holds the stored refresh time and
        // calendar2 the current time with the same five-hour shift.
        Calendar calendar = new GregorianCalendar();
        Calendar calendar2 = new GregorianCalendar();

        Date date = new Date(timeMillis);
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        calendar.setTime(date);

        Log.d(TAG, " 불렸을때 이전에 불린 시각 1 " + calendar.getTime());

        long currentTimeMills = System.currentTimeMillis() - 5 * 60 * 60 * 1000;

        Date currDate = new Date(currentTimeMills);
        calendar2.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        calendar2.setTime(currDate);

        Log.d(TAG, " 불렸을때 현재 시각 2 " + calendar2.getTime());

        SimpleDateFormat sdf_y = new SimpleDateFormat("yyyyMMdd");

        // Each instant is reduced to a yyyyMMdd string so only the date counts: 23:59 and 00:01 on
        // the next date differ, two times on one date match.
        boolean isSameDay = sdf_y.format(calendar.getTime()).equals(sdf_y.format(calendar2.getTime()));

        Log.d(TAG, "isSameDay ? " + isSameDay);
        Log.d(TAG, "calendar2.after(calendar1) ? " + calendar2.after(calendar));



        // When timeMillis is 0 the stored date falls in 1970, so any current time counts as a new
        // day.
        return !isSameDay && calendar2.after(calendar);
    }

    /**
     * Left empty; refreshes come from the update-action check in onReceive instead.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // When the user deletes the widget, delete the preference associated with it.
        for (int appWidgetId : appWidgetIds) {
            TotalTimeConfigureInfo.deleteThemePref(context, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "onEnabled: ");
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last instance is removed; zeroing timeMillis makes isNewDay treat the next
        // check as a new day.
        timeMillis = 0;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class first dispatches standard widget actions to the callbacks above.
        super.onReceive(context, intent);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Every placed instance of this provider is looked up so one broadcast refreshes them all.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));


        Log.d(TAG, "onReceive: timeMillis " + timeMillis);

        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {

            boolean isStudyData = intent.getBooleanExtra("isStudyData", false);

            // Each branch runs the same loop, so whatever isStudyData and timeMillis hold, every
            // instance is refreshed.
            if(isStudyData){

                for (int appWidgetId : appWidgetIds) {
                    updateAppWidget(context, appWidgetManager, appWidgetId);
                }

            }else {
                if(timeMillis > 0){

                    for (int appWidgetId : appWidgetIds) {
                        updateAppWidget(context, appWidgetManager, appWidgetId);
                    }

                }else {

                    for (int appWidgetId : appWidgetIds) {
                        updateAppWidget(context, appWidgetManager, appWidgetId);
                    }
                }
            }
        }

        // Checked apart from the update action because the click intent carries no action, only
        // this extra.
        if (intent.getBooleanExtra("totalTimeClicked", false)) {
            Intent launchIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is needed because a receiver context has no activity task to start into.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safeStartActivity(context, launchIntent);
        }

    }

    // Logs the call and starts the activity only for a non-null intent
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns without calling startActivity.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }


}
