/*
 * Answers a Flutter method-channel request for an Android calendar event's start and end times in
 * epoch milliseconds, resolving an exception instance to its master event first. The constructor
 * that takes an activity and a messenger binds onMethodCall to the channel. onMethodCall checks
 * the string eventId, calls queryEventTimes, and turns a null result into NOT_FOUND.
 * queryEventTimes reads the row through the activity's content resolver, follows ORIGINAL_ID
 * recursively, and uses parseDurationMillis when DTEND is null.
 */
package droom.daro.adapter.calendar;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class CalendarPlugin {
    public final Activity activity;
    public final MethodChannel channel;

    public CalendarPlugin() {
        this.activity = null;
        this.channel = null;
    }

    public void register(Activity activity, BinaryMessenger messenger) {
        new CalendarPlugin(activity, messenger);
    }

    public CalendarPlugin(Activity activity, BinaryMessenger messenger) {
        this.activity = activity;
        this.channel = new MethodChannel(messenger, "com.briletia.passiontimerscoped/calendar");
        this.channel.setMethodCallHandler(this::onMethodCall);
    }

    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Only "getMasterEventTimes" is handled; any other method name gets notImplemented.
        if (call.method.equals("getMasterEventTimes")) {
            try {
                String eventIdStr = call.argument("eventId");
                if (eventIdStr == null) {
                    result.error("INVALID_ARGUMENT", "Event ID is required", null);
                    return;
                }
                
                // A non-numeric id throws NumberFormatException here, which the catch below
                // reports as QUERY_ERROR with the exception's message.
                long eventId = Long.parseLong(eventIdStr);
                Map<String, Long> times = queryEventTimes(eventId);
                
                // Null means either no matching row or a failed query, because queryEventTimes
                // logs and swallows its own exceptions.
                if (times != null) {
                    result.success(times);
                } else {
                    result.error("NOT_FOUND", "Event not found", null);
                }
            } catch (Exception e) {
                result.error("QUERY_ERROR", e.getMessage(), null);
            }
        } else {
            result.notImplemented();
        }
    }

    public final Map<String, Long> queryEventTimes(long eventId) {
        String[] projection = new String[] {
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.ORIGINAL_ID,
            CalendarContract.Events.DURATION
        };
        
        String selection = CalendarContract.Events._ID + " = ?";
        String[] selectionArgs = new String[] { String.valueOf(eventId) };
        
        // The URI already carries the id and the selection repeats it as an _ID filter; only the
        // first row is read.
        try (Cursor cursor = activity.getContentResolver().query(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                projection,
                selection,
                selectionArgs,
                null)) {
            
            if (cursor != null && cursor.moveToFirst()) {
                int originalIdIdx = cursor.getColumnIndex(CalendarContract.Events.ORIGINAL_ID);
                int dtstartIdx = cursor.getColumnIndex(CalendarContract.Events.DTSTART);
                int dtendIdx = cursor.getColumnIndex(CalendarContract.Events.DTEND);
                
                // The recursive call runs inside the try, so this cursor stays open until the
                // master's lookup returns, and a missing master makes the whole call return null.
                if (!cursor.isNull(originalIdIdx)) {
                    // This is an exception (recreated instance).
                    // Find the master instance.
                    long originalId = cursor.getLong(originalIdIdx);
                    return queryEventTimes(originalId);
                } else {
                    // This is a master instance or a single event.
                    Map<String, Long> result = new HashMap<>();
                    long start = cursor.getLong(dtstartIdx);
                    result.put("start", start);
                    // Events stored with a duration instead of DTEND get "end" as start plus
                    // that duration.
                    int durationIdx = cursor.getColumnIndex(CalendarContract.Events.DURATION);
                    // DURATION is used only when DTEND is null and the column exists and is
                    // non-null; otherwise DTEND is read as is.
                    if (cursor.isNull(dtendIdx) && durationIdx >= 0 && !cursor.isNull(durationIdx)) {
                        result.put("end", start + parseDurationMillis(cursor.getString(durationIdx)));
                    } else {
                        result.put("end", cursor.getLong(dtendIdx));
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            Log.e("CalendarPlugin", "Error querying calendar event: " + e.getMessage());
        }
        
        return null;
    }

    /**
     * Sums every number-plus-unit pair, e.g. "P1DT2H": 'P' resets, 1 then 'D' adds 86400000, 'T'
     * resets, 2 then 'H' adds 7200000, giving 93600000; "-PT15M" gives -900000.
     */
    private static long parseDurationMillis(String duration) {
        String s = duration.trim();
        int i = 0;
        int sign = 1;
        if (i < s.length() && (s.charAt(i) == '+' || s.charAt(i) == '-')) {
            if (s.charAt(i) == '-') sign = -1;
            i++;
        }
        long total = 0;
        long num = 0;
        for (; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                num = num * 10 + (c - '0');
                continue;
            }
            switch (c) {
                case 'W': total += num * 7L * 86400000L; break;
                case 'D': total += num * 86400000L; break;
                case 'H': total += num * 3600000L; break;
                case 'M': total += num * 60000L; break;
                case 'S': total += num * 1000L; break;
                default: break;
            }
            // The reset after every non-digit drops any digits that precede a letter outside W, D,
            // H, M and S, such as 'P' or 'T'.
            num = 0;
        }
        // Digits left at the end without a unit letter are not added to the total.
        return sign * total;
    }
}
