/*
 * Formats times in the device's time format, following its 12- or 24-hour setting. formatRange
 * joins a start and an end as "start ~ end", and formatEndTime shortens the end for Korean 12-hour
 * display.
 */
package droom.daro.adapter.hardmode;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeFormats {
  public static String formatTime(Context context, long millis) {
    java.text.DateFormat fmt = DateFormat.getTimeFormat(context);
    return fmt.format(new Date(millis));
  }

  public static String formatRange(Context context, long startMillis, long endMillis) {
    java.text.DateFormat fmt = DateFormat.getTimeFormat(context);
    String start = fmt.format(new Date(startMillis));
    String end = formatEndTime(context, startMillis, endMillis, fmt);
    return start + " ~ " + end;
  }

  public static String formatEndTime(Context context, long startMillis, long endMillis, java.text.DateFormat fallback) {
    Calendar startCal = Calendar.getInstance();
    startCal.setTimeInMillis(startMillis);
    Calendar endCal = Calendar.getInstance();
    endCal.setTimeInMillis(endMillis);

    // Both calendars use the default time zone, so a range crossing local midnight is never
    // sameDay and keeps the full format.
    boolean sameDay = startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)
        && startCal.get(Calendar.DAY_OF_YEAR) == endCal.get(Calendar.DAY_OF_YEAR);
    boolean sameAmPm = startCal.get(Calendar.AM_PM) == endCal.get(Calendar.AM_PM);

    boolean isKorean = "ko".equals(Locale.getDefault().getLanguage());
    boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);

    // In Korean 12-hour mode the end time drops its AM/PM marker when it matches the start.
    if (isKorean && sameDay && sameAmPm && !is24Hour) {
      // For example, a start of 2:00 PM and an end of 3:30 PM on the same day give an end of
      // "3:30", leaving the marker to the start time.
      java.text.DateFormat koFmt = new java.text.SimpleDateFormat("h:mm", Locale.getDefault());
      return koFmt.format(new Date(endMillis));
    }

    return fallback.format(new Date(endMillis));
  }
}
