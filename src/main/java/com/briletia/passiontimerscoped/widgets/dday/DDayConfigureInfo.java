/*
 * Keeps one dark-theme flag per D-Day widget in its own private preferences file, under
 * "appwidget_" plus the widget id. The configure screen saves it, DdayWidget reads it on every
 * redraw, and DdayWidget deletes it when the widget is removed.
 */
package com.briletia.passiontimerscoped.widgets.dday;

import android.content.Context;
import android.content.SharedPreferences;

class DDayConfigureInfo {
    private static final String PREFS_NAME = "com.briletia.passiontimerscoped.widgets.dday.DDayConfigureInfo";

    private static final String PREF_PREFIX_KEY = "appwidget_";


    public static void deleteThemePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.remove(PREF_PREFIX_KEY + appWidgetId);
        prefEditor.apply();
    }

    public static boolean loadThemePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A widget with no saved flag reads as false, so it is drawn with the light theme.
        return prefs.getBoolean(PREF_PREFIX_KEY + appWidgetId, false);
    }

    public static void saveDarkTheme(Context context, int appWidgetId, boolean isDarkTheme) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(PREF_PREFIX_KEY + appWidgetId, isDarkTheme);
        prefEditor.apply();
    }
}
