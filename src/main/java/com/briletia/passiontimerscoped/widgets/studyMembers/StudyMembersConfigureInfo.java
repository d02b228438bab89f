/*
 * Reads and writes per-widget settings for the study members widget, and reads the app's group
 * list and category from Flutter's shared preferences. The theme flag, the selected group name and
 * the selected group id share one preferences file. Their keys are built from a fixed prefix, a
 * field tag and the widget id, and each value has load, save and delete helpers. getMyGroupsInfo
 * parses a JSON array into GroupInfo entries, and getMyCategoryInfo returns the stored category as
 * a GroupInfo whose id is negated.
 */
package com.briletia.passiontimerscoped.widgets.studyMembers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StudyMembersConfigureInfo {
  private static final String PREFS_NAME =
      "com.briletia.passiontimerscoped.widgets.studyMembers.StudyMembersWidget";
  private static final String PREF_PREFIX_KEY = "appwidget_";

  // setting info
  public static boolean loadThemePref(Context context, int appWidgetId) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    // Returns false (light) when nothing is saved for this id. The theme key is the prefix plus
    // the id, so id 7 gives appwidget_7, and the group keys cannot clash with it because they add
    // a tag.
    return prefs.getBoolean(PREF_PREFIX_KEY + appWidgetId, false);
  }

  public static void saveDarkTheme(Context context, int appWidgetId, boolean isDark) {
    SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
    prefs.putBoolean(PREF_PREFIX_KEY + appWidgetId, isDark);
    // apply writes to disk in the background, but later reads in this process see the new value at
    // once.
    prefs.apply();
  }

  public static void deleteThemePref(Context context, int appWidgetId) {
    SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
    prefs.remove(PREF_PREFIX_KEY + appWidgetId);
    prefs.apply();
  }


  // selected group info
  public static String loadSelectedGroupName(Context context, int appWidgetId) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    return prefs.getString(PREF_PREFIX_KEY + "group_name_" + appWidgetId, "");
  }

  public static void saveSelectedGroupName(Context context, int appWidgetId, String name) {
    SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
    prefs.putString(PREF_PREFIX_KEY + "group_name_" + appWidgetId, name);
    prefs.apply();
  }

  public static void deleteSelectedGroupName(Context context, int appWidgetId) {
    SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
    prefs.remove(PREF_PREFIX_KEY + "group_name_" + appWidgetId);
    prefs.apply();
  }

  public static int loadSelectedGroupId(Context context, int appWidgetId) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    // Returns 0 when no group has been saved for this widget.
    return prefs.getInt(PREF_PREFIX_KEY + "group_id_" + appWidgetId, 0);
  }

  public static void saveSelectedGroupId(Context context, int appWidgetId, int id) {
    SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
    prefs.putInt(PREF_PREFIX_KEY + "group_id_" + appWidgetId, id);
    prefs.apply();
  }

  public static void deleteSelectedGroupId(Context context, int appWidgetId) {
    SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
    prefs.remove(PREF_PREFIX_KEY + "group_id_" + appWidgetId);
    prefs.apply();
  }


  // get group info
  public static List<GroupInfo> getMyGroupsInfo(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(
        "FlutterSharedPreferences",
        Context.MODE_PRIVATE
    );
    // The flutter. prefix matches the way Flutter's shared_preferences plugin names its keys, so
    // this reads data written on the Dart side.
    String groupList = prefs.getString("flutter.MY_GROUP_LIST", null);

    Log.d("study member configure", "getMyGroupsInfo: ");

    List<GroupInfo> myGroupList = new ArrayList<>();

    if (groupList != null) {
      try {
        JSONArray jsonArray = new JSONArray(groupList);

        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          String name = jsonObject.getString("title");
          int id = jsonObject.getInt("id");

          GroupInfo tmpGroup = new GroupInfo(name, id);
          myGroupList.add(tmpGroup);
        }
      } catch (JSONException e) {
        // A malformed entry ends parsing but keeps the groups already added. A missing key skips
        // parsing and returns an empty list.
        e.printStackTrace();
      }
    }

    return myGroupList;
  }

  public static GroupInfo getMyCategoryInfo(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(
        "FlutterSharedPreferences",
        Context.MODE_PRIVATE
    );

    String categoryName = prefs.getString("flutter.INFO_CATEGORY_TITLE", "");

    // The Flutter plugin stores integers as 64-bit values, so the id is read as a long. A missing
    // id reads as 0.
    Long categoryId = prefs.getLong("flutter.INFO_CATEGORY_ID", 0);

    // The id is negated, so category 5 becomes group id -5. intValue keeps only the low 32 bits of
    // the long.
    return new GroupInfo(categoryName, categoryId.intValue()*-1);
  }
}
