/*
 * Static helpers shared by the widgets: they build opaque colors from stored color codes, count
 * days to a D-day and label it, format durations as zero-padded clock strings, and broadcast
 * update requests to widget providers. getLeftDay is the day count under getDdayWithFormat and
 * getLatestDday, and it moves both dates to local midnight through setMidnight before subtracting.
 * msToStr and msToShortStr zero-fill each field through padLeft. updateAllWidget fans out to
 * updateWidget, which sends each provider an explicit update broadcast.
 */
package com.briletia.passiontimerscoped.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.briletia.passiontimerscoped.widgets.calendar.CalendarWidget;
import com.briletia.passiontimerscoped.widgets.dday.DDay;
import com.briletia.passiontimerscoped.widgets.dday.DdayWidget;
import com.briletia.passiontimerscoped.widgets.smallList.SmallListWidget;
import com.briletia.passiontimerscoped.widgets.studyMembers.StudyMembersWidget;
import com.briletia.passiontimerscoped.widgets.subjectStudy.SubjectStudyWidget;
import com.briletia.passiontimerscoped.widgets.totalTime.TotalTimeWidget;

import java.util.Calendar;
import java.util.List;

public class AppUtils {

    private static final String TAG = "AppUtils";
    private static final long ONE_DAY = 24*60*60*1000;

    /**
     * Builds a color from the given alpha and the RGB part of a color code.
     *
     * @param a the alpha value
     * @param hex the color code
     */
    public static int getColorFromCode(int a, long hex) {
        // The cast keeps the low 32 bits and the masks keep only the low 24, so any alpha in the
        // code is replaced by a; for example 0xFF336699 with a = 128 gives r = 51, g = 102, b =
        // 153 at alpha 128.
        int intHex = (int) hex;
        int r = (intHex & 0xFF0000) >> 16;
        int g = (intHex & 0xFF00) >> 8;
        int b = (intHex & 0xFF);
        return Color.argb(a, r, g, b);
    }

    public static int getCoverColorOnTheme(Context context, boolean isDarkMode) {
        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // Dark and light mode read different keys, and both fall back to the same default code
        // when their key is absent; alpha is then forced to 255.
        long colorCode = isDarkMode ?
                prefs.getLong("flutter.calendarGradient3", Long.parseLong("4294931493")) :
                prefs.getLong("flutter.calendarGradient4", Long.parseLong("4294931493"));
        return getColorFromCode(255, colorCode);
    }

    /**
     * Flips the sign for display: a date 3 days past gives leftDay -3 and "D + 3", a date 2 days
     * ahead gives "D - 2", and today gives "D-Day".
     */
    public static String getDdayWithFormat(long day) {
        long leftDay = getLeftDay(day);
        if (leftDay < 0) {
            return "D + " + (-leftDay);
        } else if (leftDay > 0) {
            return "D - " + leftDay;
        } else {
            return "D-Day";
        }
    }

    /**
     * Returns the nearest upcoming D-day if there is one, otherwise the one that passed most
     * recently, and null for an empty list; for left days [5, -2, 1, -7] it picks the entry with
     * 1, and for [-2, -7] the entry with -2.
     */
    public static DDay getLatestDday(List<DDay> ddays) {
        DDay commingValidDDay = null;
        DDay passingHeightValidDDay = null;
        for (DDay dDay : ddays) {
            long leftDay = getLeftDay(dDay.getDateTime().getTime());

            Log.d(TAG, "getLeftDay: " + leftDay);
            // A left day above -1 means today or later; the comparisons are strict, so on ties the
            // earlier list entry is kept.
            if(leftDay > -1) {
                if (commingValidDDay == null) {
                    commingValidDDay = dDay;
                }
                if (getLeftDay(dDay.getDateTime().getTime()) < getLeftDay(commingValidDDay.getDateTime().getTime())) {
                    Log.d(TAG, "commingValidDDay: " + dDay.getTitle());
                    commingValidDDay = dDay;
                }
            }else{
                if(passingHeightValidDDay == null) passingHeightValidDDay = dDay;
                if(getLeftDay(dDay.getDateTime().getTime()) > getLeftDay(passingHeightValidDDay.getDateTime().getTime())) {
                    Log.d(TAG, "passingValidDDay: " + dDay.getTitle());
                    passingHeightValidDDay = dDay;
                }
            }
        }
        if(commingValidDDay == null && passingHeightValidDDay == null) return null;
        if(commingValidDDay != null && passingHeightValidDDay == null) return commingValidDDay;
        if(commingValidDDay == null && passingHeightValidDDay != null) return passingHeightValidDDay;

        return commingValidDDay;
    }

    /**
     * Counts whole calendar days from today to the given epoch milliseconds in the default time
     * zone: negative for past dates, 0 for any time today.
     */
    public static long getLeftDay(long dDayTime) {
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(dDayTime);
        setMidnight(targetCal);

        Calendar todayCal = Calendar.getInstance();
        setMidnight(todayCal);
        // Rounding instead of truncating keeps the count exact across a daylight-saving change,
        // where two midnights lie 23 or 25 hours apart; 23 hours is 0.958 days and rounds to 1.
        return Math.round((double) (targetCal.getTimeInMillis() - todayCal.getTimeInMillis()) / ONE_DAY);
    }


    public static String msToShortStr(long ms) {
        long hs = (long)Math.floor((long)Math.floor(ms / 10) / 100);
        long m = (long)Math.floor(hs / 60);
        String h = padLeft(2, String.valueOf((long)Math.floor(m / 60)));

        m = m % 60;
        String _m = padLeft(2, String.valueOf(m));

        String s = padLeft(2, String.valueOf(hs % 60));

        return h + ":" + _m;
    }

    /**
     * 3,725,000 ms gives 3,725 seconds, 62 minutes and 1 hour, then 2 minutes after the modulo and
     * 5 seconds, so "01:02:05"; hours never wrap, so 100 or more keep all their digits.
     */
    public static String msToStr(long ms) {
        long hs = (long)Math.floor((long)Math.floor(ms / 10) / 100);
        long m = (long)Math.floor(hs / 60);
        String h = padLeft(2, String.valueOf((long)Math.floor(m / 60)));

        m = m % 60;
        String _m = padLeft(2, String.valueOf(m));

        String s = padLeft(2, String.valueOf(hs % 60));

        return h + ":" + _m + ":" + s;
    }

    /**
     * Prepends zeros until the string reaches length and returns longer strings unchanged:
     * padLeft(2, "5") gives "05", padLeft(2, "123") gives "123".
     */
    public static String padLeft(int length, String orignalString) {
        if (orignalString.length() >= length) {
            return orignalString;
        } else {
            StringBuilder sb = new StringBuilder();

            while (sb.length() < length - orignalString.length()) {
                sb.append('0');
            }
            sb.append(orignalString);
            return sb.toString();
        }
    }

    private static void setMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Sends one update broadcast to each of the six providers; studyData reaches only
     * SubjectStudyWidget, because updateWidget attaches it for no other provider.
     */
    public static void updateAllWidget(Context context, String studyData) {
        AppUtils.updateWidget(SubjectStudyWidget.class, context, studyData);
        AppUtils.updateWidget(TotalTimeWidget.class, context, studyData);
        AppUtils.updateWidget(DdayWidget.class, context, studyData);
        AppUtils.updateWidget(SmallListWidget.class, context, studyData);
        AppUtils.updateWidget(StudyMembersWidget.class, context, studyData);
        AppUtils.updateWidget(CalendarWidget.class, context, studyData);
    }

    /**
     * Builds an explicit intent to the provider class with the standard widget update action and
     * the ids of every widget currently placed for it, then broadcasts it through the given
     * context.
     */
    public static void updateWidget(Class WidgetClass, Context context, String studyData) {
        Intent intent = new Intent(context, WidgetClass);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(context.getApplicationContext())
                .getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetClass));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

        // A class literal is one object per loaded class, so == identifies the provider;
        // SubjectStudyWidget gets the flag and the data, TotalTimeWidget only the flag, and the
        // rest no extras.
        if (WidgetClass == SubjectStudyWidget.class) {
            intent.putExtra("isStudyData", true);
            intent.putExtra("studyData", studyData);
        } else if (WidgetClass == TotalTimeWidget.class) {
            intent.putExtra("isStudyData", true);
        }
        context.sendBroadcast(intent);
    }
}
