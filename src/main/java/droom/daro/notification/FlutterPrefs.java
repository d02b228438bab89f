package droom.daro.notification;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

// 키는 "flutter." 접두사가 붙은 채로 저장되어 있다.
public final class FlutterPrefs {
  public final SharedPreferences prefs;

  public FlutterPrefs(Context context) {
    // Reads the file shared with the Flutter side; every getter below adds "flutter." in front of
    // the key.
    prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
  }

  /** @return true/false 값을 반환하며, 타입 불일치 시 기본값을 반환합니다. */
  public boolean getBool(String key, boolean defaultValue) {
    // Reading through getAll() means a value of another type gives the default instead of the
    // ClassCastException the typed getters throw.
    Object value = prefs.getAll().get("flutter." + key);
    return value instanceof Boolean ? (Boolean) value : defaultValue;
  }

  /** @return 정수 값을 반환하며, 실수 타입도 강제 변환하고, 타입 불일치 시 null을 반환합니다. */
  @Nullable
  public Integer getInt(String key) {
    Object value = prefs.getAll().get("flutter." + key);
    return value instanceof Number ? ((Number) value).intValue() : null;
  }

  /** @return 롱 타입 값을 반환하며, 실수형 및 문자열 형태도 유연하게 처리하며, 그 외 기본값을 반환합니다. */
  public long getLong(String key, long defaultValue) {
    Object value = prefs.getAll().get("flutter." + key);
    // Floating values are truncated, so 1.9 becomes 1; a string like "1700" is parsed, and any
    // other string gives the default.
    if (value instanceof Number) {
      return ((Number) value).longValue();
    } else if (value instanceof String) {
      try {
        return Long.parseLong((String) value);
      } catch (NumberFormatException ignored) {
        return defaultValue;
      }
    }
    return defaultValue;
  }

  /** @return 문자열 값을 반환하며, 타입 불일치 시 기본값을 반환합니다. */
  public String getString(String key, String defaultValue) {
    Object value = prefs.getAll().get("flutter." + key);
    return value instanceof String ? (String) value : defaultValue;
  }

  /** @return WIDGET_DAY_LOGS 의 키별 공부 시간 로그 (파싱 실패 시 읽은 데까지) */
  @NonNull
  public Map<String, Long> getDayLogs() {
    Map<String, Long> map = new LinkedHashMap<>();
    try {
      JSONObject json = new JSONObject(getString("WIDGET_DAY_LOGS", "{}"));
      Iterator<String> iterator = json.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        // A non-numeric value is stored as 0; LinkedHashMap keeps the JSON key order.
        map.put(key, json.optLong(key, 0L));
      }
    } catch (Exception ignored) {
    }
    return map;
  }

}
