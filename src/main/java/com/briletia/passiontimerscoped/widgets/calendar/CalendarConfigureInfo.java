/*
 * Stores two settings per calendar widget, a dark-theme flag and a calendar type, in one private
 * preferences file, with keys built from the widget id. The configure screen saves them as its
 * radio choices change. The load methods return defaults when nothing is stored. Writes use
 * apply(), so they reach memory at once and reach disk in the background.
 */
package com.briletia.passiontimerscoped.widgets.calendar;

import android.content.Context;
import android.content.SharedPreferences;

import com.briletia.passiontimerscoped.widgets.model.LargeCalendarType;

class CalendarConfigureInfo {

    /**
     * Every method opens this same file, so each setting needs its own key pattern for each widget
     * id.
     */
    private static final String PREFS_NAME = "com.briletia.passiontimerscoped.widgets.calendar.CalendarWidget";

    private static final String PREF_PREFIX_KEY = "appwidget_";

    private static final String TAG = "CalendarShared";

    public static void deleteCalendarType(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        // Type keys have the form "appwidget_type_id_42" and theme keys the form "appwidget_42",
        // so a widget's two settings never collide.
        prefEditor.remove(PREF_PREFIX_KEY + "type_" + "id_" + appWidgetId);
        prefEditor.apply();
    }

    public static void deleteThemePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.remove(PREF_PREFIX_KEY + appWidgetId);
        prefEditor.apply();
    }

    public static LargeCalendarType loadCalendarType(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // An unset type is read as id 0, and getType receives it like any stored id.
        return LargeCalendarType.getType(prefs.getInt(PREF_PREFIX_KEY + "type_" + "id_" + appWidgetId, 0));
    }

    public static boolean loadThemePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns false (not dark) when this widget has no saved theme.
        return prefs.getBoolean(PREF_PREFIX_KEY + appWidgetId, false);
    }

    public static void saveCalendarType(Context context, int appWidgetId, LargeCalendarType type) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        // Saves the type's numeric id, which loadCalendarType turns back into a type with getType.
        // Changing a type's id would remap widgets that are already saved.
        prefEditor.putInt(PREF_PREFIX_KEY + "type_" + "id_" + appWidgetId, type.getId());
        prefEditor.apply();
    }

    public static void saveThemePref(Context context, int appWidgetId, boolean isDark) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(PREF_PREFIX_KEY + appWidgetId, isDark);
        prefEditor.apply();
    }

}
