/*
 * Keeps app-blocking schedules in Flutter's shared preferences and turns them into exact alarms
 * delivered to BlockAppsAlarmManager. The schedules live under flutter.blockAppsInfoList as a JSON
 * array whose items are themselves JSON strings; saveBlockSchedules writes this form and
 * loadBlockSchedules reads it back. manageAlarms reloads the list, sets one alarm per enabled
 * schedule keyed by its key id and cancels the disabled ones. It then sets or cancels a single
 * watchdog alarm, depending on whether any schedule window is open right now. cancelAllAlarms
 * switches every schedule off, saves the list and reuses manageAlarms to cancel everything.
 */
package droom.daro.adapter.blocking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briletia.passiontimerscoped.blockapps.BlockAppsAlarmManager;
import com.briletia.passiontimerscoped.blockapps.ByteArrayToBase64TypeAdapter;

import com.google.gson.reflect.TypeToken;
import droom.daro.appblock.BlockSchedule;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BlockAppsScheduler {

    /**
     * Each schedule's map is serialized to a JSON string, and the list of those strings is
     * serialized again. The result is an array of strings, each holding one object's JSON text;
     * loadBlockSchedules expects exactly this double encoding.
     */
    public static void saveBlockSchedules(Context context, List<BlockSchedule> blockInfoList) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        List<String> blockInfoStringList = new ArrayList<>();
        Gson gson = new Gson();

        for (BlockSchedule blockInfo : blockInfoList) {
            Log.d("BlockShared", "saveBlockAppInfos: save list >> key "+blockInfo.key);
            Log.d("BlockShared", "saveBlockAppInfos: save list >> start "+blockInfo.start);
            Log.d("BlockShared", "saveBlockAppInfos: save list >> adjusted start "+blockInfo.getStartTimeToday());
            Log.d("BlockShared", "saveBlockAppInfos: save list >> millis "+blockInfo.durationMillis);
            blockInfoStringList.add(gson.toJson(blockInfo.toMap()));
        }
        String jsonBlockInfoList = gson.toJson(blockInfoStringList);
        editor.putString("flutter.blockAppsInfoList", jsonBlockInfoList);
        // apply writes to disk in the background, but it updates the in-memory preferences at
        // once, so an immediate loadBlockSchedules sees the new list.
        editor.apply();
    }

    public static void manageAlarms(Context context) {
        List<BlockSchedule> blockSchedules = loadBlockSchedules(context);
        // Guards a null list so that the loop runs empty and the watchdog is still cancelled.
        if (blockSchedules == null) blockSchedules = new ArrayList<>();
        Log.d("BlockShared", "manageAlarms: called");
        long currentTime = System.currentTimeMillis();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        boolean hasBlockActiveBasedOnSchedule = false;
        for (BlockSchedule schedule : blockSchedules) {
            Log.d("BlockShared", "manageAlarms: "+schedule.repeat);
            if (isScheduleActiveAt(schedule, currentTime)) {
                hasBlockActiveBasedOnSchedule = true;
            }

            Intent intent = new Intent(context, BlockAppsAlarmManager.class);
            // The intent has no action or extras, so schedules differ only by the request code
            // getKeyId(). Two schedules with the same key id share one PendingIntent, and setting
            // or cancelling one affects the other.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, schedule.getKeyId(), intent, PendingIntent.FLAG_IMMUTABLE);

            if (schedule.on) {


                long startTime = schedule.getStartTimeToday();

                // Adjust if the scheduled time is before the current time
                if (startTime < currentTime) {
                    Log.d("BlockShared", "manageAlarms: add 1 day");
                    startTime += AlarmManager.INTERVAL_DAY; // Shift to the next day
                }


                Calendar startDate = Calendar.getInstance();
                startDate.setTimeInMillis(startTime);

                Log.d("BlockShared", "manageAlarms: set period "+startDate.getTime());


                scheduleExactAlarm(alarmManager, startTime, pendingIntent);

            } else {

                Log.d("BlockShared", "manageAlarms: cancel "+schedule.key);
                // Cancels both the alarm and the PendingIntent itself, so a later getBroadcast
                // with this request code builds a fresh one.
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }
        // Add or remove a watchdog based on whether any of the schedules are still active
        manageWatchdogAlarm(context, alarmManager, hasBlockActiveBasedOnSchedule);
    }

    /**
     * The watchdog carries its own action, so its PendingIntent never matches a schedule alarm,
     * whose intent has no action. FLAG_UPDATE_CURRENT reuses the existing PendingIntent if there
     * is one.
     */
    public static void manageWatchdogAlarm(Context context, AlarmManager alarmManager, boolean hasActiveBlock) {
        PendingIntent watchdogIntent = createWatchdogIntent(context, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (hasActiveBlock) {
            // If there's an active block, set the watchdog to trigger after a delay
            long watchdogTriggerTime = System.currentTimeMillis() + 15 * 1000; // 15 seconds from now
            // Set 15 s (15000 ms) ahead on each manageAlarms call while a window is open; a single
            // call schedules only one firing.
            scheduleExactAlarm(alarmManager, watchdogTriggerTime, watchdogIntent);
            Log.d("BlockShared", "manageWatchdogAlarm: set watchdog "+watchdogTriggerTime);
        } else {
            // If there are no active blocks, cancel the watchdog
            alarmManager.cancel(watchdogIntent);
            watchdogIntent.cancel();
            Log.d("BlockShared", "manageWatchdogAlarm: cancel watchdog");
        }
    }

    /**
     * Once every schedule is off, isScheduleActiveAt returns false for all of them, so the
     * manageAlarms call below cancels every schedule alarm and the watchdog.
     */
    public static void cancelAllAlarms(Context context) {
        List<BlockSchedule> allBlockSchedules = loadBlockSchedules(context);

        if (allBlockSchedules == null){
            allBlockSchedules = new ArrayList<>();
        }
        boolean updated = false;

        // Iterate through each schedule and set 'on' to false
        for (BlockSchedule schedule : allBlockSchedules) {
            if (schedule.on) {
                schedule.on = false;
                updated = true;
            }
        }

        // Only save if there was any change
        if (updated) {
            // The save must come before manageAlarms, because that method reloads the schedules
            // from preferences instead of using this list.
            saveBlockSchedules(context, allBlockSchedules); // Save the updated schedules
        }

        // Call the existing manageAlarms method to handle cancellations
        manageAlarms(context);

        Log.d("BlockShared", "cancelAllAlarms: all alarms cancelled and schedules marked off");
    }

    public static void scheduleExactAlarm(AlarmManager alarmManager, long triggerTime, PendingIntent pendingIntent) {
        // RTC_WAKEUP uses wall-clock time and wakes the device, and the AllowWhileIdle variant
        // also fires during Doze idle.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }

    /**
     * Reads the stored schedules and reports whether any window is open at this moment.
     */
    public static boolean hasActiveSchedule(Context context) {

        List<BlockSchedule> schedules = loadBlockSchedules(context);

        return anyScheduleActive(schedules);
    }

    public static PendingIntent createWatchdogIntent(Context context, int flags) {
        Intent watchdogIntent = new Intent(context, BlockAppsAlarmManager.class);
        watchdogIntent.setAction("com.briletia.passiontimerscoped.blockapps.WATCHDOG");
        // A fixed request code plus the watchdog action identifies the single watchdog alarm, so
        // creating and cancelling it always address the same PendingIntent.
        return PendingIntent.getBroadcast(context, 937451, watchdogIntent, flags);
    }

    public static List<BlockSchedule> loadBlockSchedules(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        List<BlockSchedule> blockAppInfoList;
        // A missing key reads as "[]", which loads as an empty list.
        String jsonBlockAppInfoList = sharedPreferences.getString("flutter.blockAppsInfoList", "[]");

        // Only loading registers ByteArrayToBase64TypeAdapter for byte[] fields; saving uses a
        // plain Gson on toMap().
        Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter()).create();
        Type listType = new TypeToken<List<String>>(){}.getType();

        Log.d("BlockShared", "loadBlockAppInfos: \n"+jsonBlockAppInfoList);

        List<String> blockInfoStringList = gson.fromJson(jsonBlockAppInfoList, listType);

        Type listTypeInfo = new TypeToken<List<BlockSchedule>>(){}.getType();
        // toString joins the stored strings as "[a, b]". Each item is an object's JSON text, so
        // ["{…}","{…}"] becomes [{…}, {…}], which Gson maps to BlockSchedule.
        blockAppInfoList = gson.fromJson(blockInfoStringList.toString(), listTypeInfo);

        return blockAppInfoList;
    }

    public static boolean anyScheduleActive(List<BlockSchedule> schedules) {
        // A null or empty list means no window can be open.
        if (schedules == null || schedules.isEmpty()) {
            return false; // No schedules configured
        }

        long currentTime = System.currentTimeMillis();
        return schedules.stream().anyMatch(schedule -> isScheduleActiveAt(schedule, currentTime));
    }


    /**
     * Example: start 22:00, duration 3 h, now Tuesday 01:00. Today's start (Tuesday 22:00) lies
     * after now, so the window is shifted back to Monday 22:00 and the weekday becomes (3−1+6)%7 =
     * 1, Monday. The schedule is active if repeat holds 1, and now ≤ Tuesday 01:00 holds at the
     * boundary.
     */
    public static boolean isScheduleActiveAt(BlockSchedule schedule, long currentTime) {
        long adjustedStartTime = schedule.getStartTimeToday();
        // Before today's start, the window that began yesterday may still run past midnight; it
        // counts under yesterday's weekday.
        boolean fromYesterday = currentTime < adjustedStartTime;
        if (fromYesterday) adjustedStartTime -= AlarmManager.INTERVAL_DAY;
        // Calendar numbers Sunday as 1 through Saturday as 7. Subtracting 1 gives 0 to 6, and
        // adding 6 mod 7 steps back one day, e.g. Sunday (0+6)%7 = 6, Saturday.
        int currentDayOfWeek = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 + (fromYesterday ? 6 : 0)) % 7; // Sunday = 0

        // An empty repeat list matches every weekday, and both ends of the window are inclusive.
        return schedule.on && (schedule.repeat.isEmpty() || schedule.repeat.stream().anyMatch(day -> day == currentDayOfWeek)) &&
                currentTime >= adjustedStartTime &&
                currentTime <= adjustedStartTime + schedule.durationMillis;
    }





}
