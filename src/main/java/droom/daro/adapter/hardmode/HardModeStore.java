/*
 * Reads hard-mode state from the SharedPreferences file used by Flutter's shared_preferences
 * plugin: a Gson-decoded JSON array under "flutter.hardModeInfoList" and a separate service flag.
 * Every call rereads preferences, so results follow the latest saved values.
 */
package droom.daro.adapter.hardmode;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.briletia.passiontimerscoped.hardmode.HardModeInfo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HardModeStore {
  public static List<HardModeInfo> loadHardModeList(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(
        "FlutterSharedPreferences", Context.MODE_PRIVATE);
    String json = prefs.getString("flutter.hardModeInfoList", "[]");
    Gson gson = new Gson();
    Type type = new TypeToken<List<HardModeInfo>>() {}.getType();
    // A missing key gives "[]", and a literal JSON null makes Gson return null, so both become an
    // empty list; malformed JSON throws from Gson.
    List<HardModeInfo> list = gson.fromJson(json, type);
    return list != null ? list : new ArrayList<>();
  }

  public static HardModeInfo findActiveHardMode(Context context) {
    List<HardModeInfo> list = loadHardModeList(context);
    for (HardModeInfo info : list) {
      // Returns the first entry in list order whose isActiveNow is true; later overlapping entries
      // are ignored.
      if (info.isActiveNow()) return info;
    }
    return null;
  }

  public static boolean hasActiveHardMode(Context context) {
    return findActiveHardMode(context) != null;
  }

  public static boolean isServiceActive(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(
        "FlutterSharedPreferences", Context.MODE_PRIVATE);
    return prefs.getBoolean("hardModeServiceActive", false);
  }

  public static void setServiceActive(Context context, boolean active) {
    SharedPreferences prefs = context.getSharedPreferences(
        "FlutterSharedPreferences", Context.MODE_PRIVATE);
    // apply writes to disk asynchronously, but reads in this process see the new value at once.
    prefs.edit().putBoolean("hardModeServiceActive", active).apply();
  }
}
