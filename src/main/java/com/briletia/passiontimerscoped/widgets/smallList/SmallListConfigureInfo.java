/*
 * Stores per-widget settings for the small list in one private SharedPreferences file: a dark
 * theme flag, a LargeCalendarType and a ListTextSize, each keyed by the widget id. Each kind has
 * save, load and delete methods, which must build the same key. For widget 7 the keys are
 * "appwidget_7", "appwidget_type_id_7" and "appwidget_text_size_7". Saves and deletes use apply(),
 * which writes to disk in the background.
 */
package com.briletia.passiontimerscoped.widgets.smallList;

import android.content.Context;
import android.content.SharedPreferences;

import com.briletia.passiontimerscoped.widgets.model.LargeCalendarType;

class SmallListConfigureInfo {

    private static final String PREFS_NAME = "com.briletia.passiontimerscoped.widgets.smallList.SmallListWidget";
    private static final String PREF_PREFIX_KEY = "appwidget_";

    public SmallListConfigureInfo() {
    }

    public static void deleteListType(Context context, int appWidgetId) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.remove(PREF_PREFIX_KEY + "type_id_" + appWidgetId);
        prefs.apply();
    }

    public static void deleteTextSize(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.remove(PREF_PREFIX_KEY + "text_size_" + appWidgetId);
        prefs.apply();
    }
    
    public static void deleteThemePref(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.remove(PREF_PREFIX_KEY + appWidgetId);
        prefs.apply();
    }

    public static LargeCalendarType loadListType(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        int typeId = prefs.getInt(PREF_PREFIX_KEY + "type_id_" + appWidgetId, LargeCalendarType.TODO.getId());
        return LargeCalendarType.getType(typeId);
    }

    public static ListTextSize loadTextSize(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        // A missing value defaults to NORMAL, and a stored id with no matching preset also becomes
        // NORMAL through fromId.
        int textSizeId = prefs.getInt(PREF_PREFIX_KEY + "text_size_" + appWidgetId, ListTextSize.NORMAL.id);
        return ListTextSize.fromId(textSizeId);
    }

    // Read the dark theme flag for this widget; false if none is saved
    public static boolean loadThemePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        return prefs.getBoolean(PREF_PREFIX_KEY + appWidgetId, false);
    }

    public static void saveDarkTheme(Context context, int appWidgetId, boolean darkTheme) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putBoolean(PREF_PREFIX_KEY + appWidgetId, darkTheme);
        prefs.apply();
    }

    public static void saveListType(Context context, int appWidgetId, LargeCalendarType type) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        // Only the enum id is stored, so renaming a constant keeps saved settings, but changing an
        // id does not.
        prefs.putInt(PREF_PREFIX_KEY + "type_id_" + appWidgetId, type.getId());
        prefs.apply();
    }

    public static void saveTextSize(Context context, int appWidgetId, ListTextSize textSize) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putInt(PREF_PREFIX_KEY + "text_size_" + appWidgetId, textSize.id);
        prefs.apply();
    }
}
