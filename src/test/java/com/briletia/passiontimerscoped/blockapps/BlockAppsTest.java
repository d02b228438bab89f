/*
 * Tests the app-blocking schedules end to end. store writes schedules into
 * FlutterSharedPreferences in the Flutter side's format. Tests then call the
 * com.briletia/blockingApps channel through MainActivity's DartExecutor, find the alarms it arms
 * by their PendingIntent request codes, fire those alarms, and check which services were started
 * or stopped. localTimeNow moves the default time zone so that window arithmetic sees a chosen
 * local time whatever the real clock says, and restoreZone puts the zone back after each test. The
 * last tests call BlockAppsScheduler.isScheduleActiveAt and HardModeStore directly.
 */
package com.briletia.passiontimerscoped.blockapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.briletia.passiontimerscoped.MainActivity;
import com.google.gson.Gson;

import droom.daro.adapter.blocking.BlockAppsScheduler;
import droom.daro.adapter.hardmode.HardModeStore;
import droom.daro.appblock.BlockSchedule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Block-app schedules over com.briletia/blockingApps, their alarms and service, and the window rules. */
@RunWith(RobolectricTestRunner.class)
public class BlockAppsTest {
    static final String CHANNEL = "com.briletia/blockingApps";
    /**
     * Milliseconds in a minute and in a day.
     */
    static final long MIN = 60_000L, DAY = 86_400_000L;
    /**
     * The action the watchdog alarm's intent carries.
     */
    static final String WATCHDOG = "com.briletia.passiontimerscoped.blockapps.WATCHDOG";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every alarm set through the application's AlarmManager.
     */
    final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    /**
     * The default zone as it was when the test instance was built, so restoreZone can undo
     * localTimeNow.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Picks a zone in which the local time now is the given minute of the day. */
    static void localTimeNow(int minuteOfDay) {
        // The offset is the distance from now to the target minute, modulo a day, cut to whole
        // minutes. For example, at 09:30 UTC with a target of 12:00, it is 2.5 h, giving a
        // UTC+2:30 zone. Offsets over 12 h take away a day, so 20 h becomes −4 h, and the zone
        // stays within ±12 h.
        long offset = Math.floorMod(minuteOfDay * MIN - System.currentTimeMillis(), DAY) / MIN * MIN;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "test"));
    }

    /**
     * Builds one schedule in the shape the scheduler reads. It has a single blocked app,
     * com.example.game. The repeat list is empty when no weekdays are given, and weekdays use
     * Calendar.DAY_OF_WEEK minus one.
     */
    static Map<String, Object> schedule(String key, long start, long duration, boolean on, Integer... repeat) {
        Map<String, Object> app = new HashMap<>();
        app.put("appName", "Game");
        app.put("packageName", "com.example.game");
        app.put("order", 0);
        Map<String, Object> s = new HashMap<>();
        s.put("key", key);
        s.put("start", start);
        s.put("durationMillis", duration);
        s.put("repeat", Arrays.asList(repeat));
        s.put("appList", List.of(app));
        s.put("on", on);
        return s;
    }

    /** Stores the schedules as the Flutter side does: a JSON list of JSON strings. */
    void store(Map<?, ?>... schedules) {
        Gson gson = new Gson();
        List<String> list = new ArrayList<>();
        for (Map<?, ?> s : schedules) list.add(gson.toJson(s));
        // Flutter's shared_preferences plugin puts the "flutter." prefix on its keys. commit()
        // writes synchronously, so the channel call that follows reads these schedules.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.blockAppsInfoList", gson.toJson(list)).commit();
    }

    Map<Integer, ScheduledAlarm> alarmsByCode() {
        Map<Integer, ScheduledAlarm> byCode = new HashMap<>();
        // Keys alarms by request code. The assertions find each schedule's alarm under the number
        // in its key, for example 10001 for appskey-10001.
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) byCode.put(shadowOf(a.operation).getRequestCode(), a);
        return byCode;
    }

    static void sleepUntil(long millis) throws InterruptedException {
        long wait = millis - System.currentTimeMillis();
        // Firing an alarm does not move the wall clock, so the test sleeps until real time is past
        // the moment the alarm stands for.
        if (wait > 0) Thread.sleep(wait);
    }

    void fire(ScheduledAlarm alarm) {
        alarms.fireAlarm(alarm);
        // Runs the main looper so the fired alarm's broadcast is handled before the test checks
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void schedulesFromDartArmAlarmsAndTheServiceRunsInsideTheWindow() throws Exception {
        // At noon local time, every window, the latest ending about 14:30, falls inside today.
        localTimeNow(12 * 60);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            // A whole second, one to two seconds from now, so the first window opens soon and
            // lasts 2000 ms.
            long start = (System.currentTimeMillis() / 1000 + 2) * 1000;
            long later = start + 120 * MIN;
            // The third schedule is off, so it must get no alarm.
            store(schedule("appskey-10001", start, 2000, true), schedule("appskey-10002", later, 30 * MIN, true),
                    schedule("appskey-10003", later, 30 * MIN, false));
            assertEquals(DartExecutor.DartReply.Kind.SUCCESS, dart.callFromDart(CHANNEL, "startBlockApps", null).kind);
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(BlockAppsService.class.getName(), started.getComponent().getClassName());

            // One alarm at each switched-on schedule's start; nothing active yet, so no watchdog.
            Map<Integer, ScheduledAlarm> armed = alarmsByCode();
            // Two alarms: one each for the two switched-on schedules.
            assertEquals(2, armed.size());
            assertEquals(start, armed.get(10001).triggerAtTime);
            assertEquals(later, armed.get(10002).triggerAtTime);

            // The alarm at the first schedule's start starts the service, re-arms it for tomorrow
            // and sets the watchdog.
            sleepUntil(start + 100);
            fire(armed.get(10001));
            assertEquals(BlockAppsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            armed = alarmsByCode();
            assertEquals(start + DAY, armed.get(10001).triggerAtTime);
            // The watchdog alarm uses request code 937451, and its intent carries the WATCHDOG
            // action.
            ScheduledAlarm watchdog = armed.get(937451);
            assertEquals(WATCHDOG, shadowOf(watchdog.operation).getSavedIntent().getAction());

            // After the window the watchdog stops the service and is not set again.
            sleepUntil(start + 2100);
            fire(watchdog);
            assertEquals(BlockAppsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            // After the window the watchdog is not set again, and the service is not restarted.
            assertNull(alarmsByCode().get(937451));
            assertNull(shadowOf(app).getNextStartedService());
        }
    }

    @Test
    public void clearAllBlockAppsTurnsEveryScheduleOffAndCancelsItsAlarms() {
        localTimeNow(12 * 60);
        long now = System.currentTimeMillis();
        // The first window started ten minutes ago and is running. The second starts in an hour.
        store(schedule("appskey-20001", now - 10 * MIN, 60 * MIN, true), schedule("appskey-20002", now + 60 * MIN, 60 * MIN, true));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            dart.callFromDart(CHANNEL, "updateBlockApps", null);
            // Three alarms: one per switched-on schedule, plus the watchdog, set because the first
            // window is already running.
            assertEquals(3, alarms.getScheduledAlarms().size());

            dart.callFromDart(CHANNEL, "clearAllBlockApps", null);
            assertTrue(alarms.getScheduledAlarms().isEmpty());
            // Reads the saved schedules back: each one is now stored as off, not just stopped in
            // memory.
            for (BlockSchedule s : BlockAppsScheduler.loadBlockSchedules(app)) assertFalse(s.on);
            assertEquals(BlockAppsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        }
    }

    @Test
    public void serviceSendsTheUserBackWhenABlockedAppComesForward() {
        localTimeNow(12 * 60);
        long now = System.currentTimeMillis();
        store(schedule("appskey-30001", now - 10 * MIN, 60 * MIN, true));
        // A resume of the blocked app one second ago, which is what the service reads from usage
        // events.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent("com.example.game", now - 1000, UsageEvents.Event.ACTIVITY_RESUMED);
        ServiceController<BlockAppsService> service = Robolectric.buildService(BlockAppsService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent block = shadowOf(app).getNextStartedActivity();
        assertNotNull(block);
        assertEquals(MainActivity.class.getName(), block.getComponent().getClassName());
        // The blockInfo extra names the key of the schedule that did the blocking.
        assertEquals("appskey-30001", block.getStringExtra("blockInfo"));

        // An allowed app passes.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent("com.example.notes", System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_RESUMED);
        // The notes app is not on the schedule's app list. Moving the looper forward 2 s lets the
        // service look at usage events again, and it sends nobody back.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
        service.destroy();
    }

    @Test
    public void windowsRunPastMidnightUnderTheWeekdayTheyBegan() {
        localTimeNow(30); // 00:30
        long now = System.currentTimeMillis();
        // Weekday 0 to 6, counting from Sunday, as the repeat lists use.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Yesterday, wrapping from Sunday (0) back to Saturday (6).
        int yesterday = (today + 6) % 7;
        Gson gson = new Gson();
        // 23:00 for two hours, begun yesterday.
        BlockSchedule lateNight = gson.fromJson(gson.toJson(schedule("appskey-40001", now - 90 * MIN, 120 * MIN, true, yesterday)), BlockSchedule.class);
        assertTrue(BlockAppsScheduler.isScheduleActiveAt(lateNight, now));
        lateNight.repeat = List.of(today);
        // Repeat days are matched against the weekday the window began on, not today's.
        assertFalse(BlockAppsScheduler.isScheduleActiveAt(lateNight, now));
        lateNight.repeat = List.of();
        // An empty repeat list lets the window run on every day.
        assertTrue(BlockAppsScheduler.isScheduleActiveAt(lateNight, now));
        lateNight.durationMillis = (int) (60 * MIN); // ended at midnight
        // Sixty minutes from 23:00 ends at midnight, so at 00:30 the window is over.
        assertFalse(BlockAppsScheduler.isScheduleActiveAt(lateNight, now));

        // 00:10 for an hour today, on today's weekday only; off never counts.
        BlockSchedule morning = gson.fromJson(gson.toJson(schedule("appskey-40002", now - 20 * MIN, 60 * MIN, true, today)), BlockSchedule.class);
        assertTrue(BlockAppsScheduler.isScheduleActiveAt(morning, now));
        morning.repeat = List.of(yesterday);
        assertFalse(BlockAppsScheduler.isScheduleActiveAt(morning, now));
        morning.repeat = List.of();
        morning.on = false;
        // With an empty repeat list the window would match, but a switched-off schedule never
        // counts.
        assertFalse(BlockAppsScheduler.isScheduleActiveAt(morning, now));
    }

    @Test
    public void hardModeIsActiveOnlyInsideAnOnWindow() {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        // "past" began two hours ago for one hour, so it is over. "off" is inside its window but
        // switched off. "now" is inside its window and on.
        for (Object[] e : new Object[][] {{"past", now - 120 * MIN, true}, {"off", now - MIN, false}, {"now", now - MIN, true}}) {
            Map<String, Object> m = new HashMap<>();
            m.put("key", e[0]);
            m.put("startMillis", e[1]);
            m.put("durationMillis", 60 * MIN);
            m.put("on", e[2]);
            list.add(m);
        }
        android.content.SharedPreferences prefs = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        prefs.edit().putString("flutter.hardModeInfoList", new Gson().toJson(list)).commit();
        // Only "now" is both on and inside its window.
        assertEquals("now", HardModeStore.findActiveHardMode(app).key);
        prefs.edit().putString("flutter.hardModeInfoList", new Gson().toJson(list.subList(0, 2))).commit();
        // Without "now", neither remaining entry counts as active.
        assertFalse(HardModeStore.hasActiveHardMode(app));
    }
}
