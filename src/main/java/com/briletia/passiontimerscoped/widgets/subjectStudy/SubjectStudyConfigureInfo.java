package com.briletia.passiontimerscoped.widgets.subjectStudy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the per-widget theme preference of the {@link SubjectStudyWidget SubjectStudyWidget} AppWidget.
 */
class SubjectStudyConfigureInfo {

    /**
     * One shared preferences file holds the flags for every widget instance, keyed as "appwidget_"
     * plus the widget id, for example "appwidget_42".
     */
    private static final String PREFS_NAME
            = "com.briletia.passiontimerscoped.widgets.subjectStudy.SubjectStudyWidget";
    private static final String PREF_PREFIX_KEY = "appwidget_";

    public SubjectStudyConfigureInfo() {}

    // Write the dark theme flag to the SharedPreferences object for this widget
    public static void saveDarkTheme(Context context, int appWidgetId, boolean isDark) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putBoolean(PREF_PREFIX_KEY + appWidgetId, isDark);
        prefs.apply();
    }

    // Read the dark theme flag from the SharedPreferences object for this widget.
    // If there is no preference saved, the light theme is used
    public static boolean loadThemePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        // A missing key reads as false, so a widget with no saved choice is drawn in the light
        // theme.
        return prefs.getBoolean(PREF_PREFIX_KEY + appWidgetId, false);
    }

    /**
     * Removes only this widget's key, so other instances keep their theme.
     */
    public static void deleteThemePref(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.remove(PREF_PREFIX_KEY + appWidgetId);
        prefs.apply();
    }
}
