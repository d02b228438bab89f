/*
 * Stores one dark-or-light theme flag per home-screen widget instance in a private preferences
 * file, keyed by widget id; the configure screen writes it, the widget reads it on each refresh,
 * and the widget's delete callback removes it.
 */
package com.briletia.passiontimerscoped.widgets.totalTime;

import android.content.Context;
import android.content.SharedPreferences;

class TotalTimeConfigureInfo {

    private static final String PREFS_NAME = "com.briletia.passiontimerscoped.widgets.totalTime.TotalTimeWidget";
    private static final String PREF_PREFIX_KEY = "appwidget_";

    public static void saveDarkTheme(Context context, int appWidgetId, boolean isDarkTheme) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        // The key is the prefix plus the widget id, so widget 42 uses "appwidget_42".
        prefs.putBoolean(PREF_PREFIX_KEY + appWidgetId, isDarkTheme);
        prefs.apply();
    }

    public static boolean loadThemePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        // A widget with no saved entry, including one never configured, reads as false and gets
        // the light theme.
        return prefs.getBoolean(PREF_PREFIX_KEY + appWidgetId, false);
    }

    public static void deleteThemePref(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.remove(PREF_PREFIX_KEY + appWidgetId);
        prefs.apply();
    }

}
