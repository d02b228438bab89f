/*
 * Drives hard mode through its Flutter method channel, the stored Flutter preferences and
 * Robolectric's alarm, package, usage and settings shadows. Modes are written as one JSON list
 * under flutter.hardModeInfoList. A syncSchedules call or a boot broadcast turns them into alarms,
 * each matched by its mode's request code. Firing an alarm starts HardModeService, which shows a
 * foreground notification and a lock cover, and once the mode's end has passed it switches hard
 * mode off and stops itself. The first test sleeps on the real clock until the start and end
 * before firing and idling, and the last test checks how an end time drops or keeps its AM/PM
 * marker.
 */
package com.briletia.passiontimerscoped.hardmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.google.gson.Gson;

import droom.daro.accessibility.AccessibilityPlugin;
import droom.daro.adapter.hardmode.HardModeAlarms;
import droom.daro.adapter.hardmode.TimeFormats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSettings;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Hard mode over com.briletia/hardMode: its alarms, service, lock cover and re-arming after boot. */
@RunWith(RobolectricTestRunner.class)
public class HardModeTest {
    /**
     * This is the method channel name the Dart side calls.
     */
    static final String CHANNEL = "com.briletia/hardMode";
    /**
     * One minute in milliseconds.
     */
    static final long MIN = 60_000L;

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * This shadow exposes the alarms the code under test schedules, so they can be inspected and
     * fired.
     */
    final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /**
     * Builds one mode in the map shape that store serializes. Start and duration are in
     * milliseconds. The title and emoji come back in the notification title "Hard mode · Exam
     * week" and in the cover text.
     */
    static Map<String, Object> mode(String key, long start, long duration, boolean on) {
        Map<String, Object> m = new HashMap<>();
        m.put("key", key);
        m.put("startMillis", start);
        m.put("durationMillis", duration);
        m.put("on", on);
        m.put("title", "Exam week");
        m.put("emoji", "📚");
        return m;
    }

    /**
     * Replaces the whole stored list with the given modes as one JSON array. It commits
     * synchronously so the next read sees the new list.
     */
    void store(Map<?, ?>... modes) {
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.hardModeInfoList", new Gson().toJson(List.of(modes))).commit();
    }

    /**
     * Builds a HardModeInfo with only its key set and asks it for the alarm request code, which
     * the tests compare against the codes of scheduled alarms.
     */
    static int code(String key) {
        HardModeInfo info = new HardModeInfo();
        info.key = key;
        return info.getAlarmRequestCode();
    }

    /**
     * Collects the request code of each scheduled alarm's pending intent, in the order the shadow
     * lists them.
     */
    List<Integer> armedCodes() {
        List<Integer> codes = new ArrayList<>();
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) codes.add(shadowOf(a.operation).getRequestCode());
        return codes;
    }

    static void sleepUntil(long millis) throws InterruptedException {
        // If the time has already passed, this returns at once without sleeping.
        long wait = millis - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
    }

    static Object answer(DartExecutor dart, String method) {
        // Calls a channel method as Dart would, with no arguments, and fails unless the reply
        // succeeded.
        DartExecutor.DartReply reply = dart.callFromDart(CHANNEL, method, null);
        assertEquals(DartExecutor.DartReply.Kind.SUCCESS, reply.kind);
        return reply.value;
    }

    /** The user sits on a home screen launcher, where the cover shows. */
    void onLauncher() {
        // Registers a home activity for a launcher package, so the launcher resolves as the home
        // screen.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        // A resumed event one second ago makes the launcher the latest app in usage stats.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(
                "com.example.launcher", System.currentTimeMillis() - 1000, UsageEvents.Event.ACTIVITY_RESUMED);
        // Overlay permission is granted, so the cover can be drawn.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void syncedModeArmsItsAlarmWhichStartsTheServiceAndCoverUntilItsEnd() throws Exception {
        onLauncher();
        try (ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = activity.get().getFlutterEngine().getDartExecutor();
            // The mode starts 1.5 s from now and lasts 2.5 s, so the whole run takes a few
            // seconds.
            long start = System.currentTimeMillis() + 1500;
            long end = start + 2500;
            // The three modes are: switched on and in the future, switched off, and switched on
            // but ended an hour ago (it started 120 minutes back and lasts 60).
            store(mode("hm-on", start, end - start, true), mode("hm-off", start, 60 * MIN, false),
                    mode("hm-past", start - 120 * MIN, 60 * MIN, true));
            assertNull(answer(dart, "syncSchedules"));

            // Only the future, switched-on mode gets an alarm, at its start, for the receiver.
            assertEquals(List.of(code("hm-on")), armedCodes());
            ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
            assertEquals(start, alarm.triggerAtTime);
            assertEquals(HardModeAlarmReceiver.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            // Before the start, neither the mode nor the service reports active.
            assertEquals(false, answer(dart, "isActive"));
            assertEquals(false, answer(dart, "isServiceActive"));
            assertNull(shadowOf(app).getNextStartedService());

            activity.pause(); // the cover never shows over the app itself
            // Sleeping 50 ms past the start means the receiver sees the mode as begun when the
            // alarm fires.
            sleepUntil(start + 50);
            alarms.fireAlarm(alarm);
            // Idling delivers the alarm's broadcast, whose receiver starts the service.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(HardModeService.class.getName(), started.getComponent().getClassName());
            assertEquals(true, answer(dart, "isActive"));

            // The service is created and started with the same intent the receiver sent, with
            // start id 1.
            ServiceController<HardModeService> controller =
                    Robolectric.buildService(HardModeService.class, started).create().startCommand(0, 1);
            HardModeService service = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(true, answer(dart, "isServiceActive"));
            assertNotNull(AccessibilityPlugin.timer);
            Notification shown = shadowOf(service).getLastForegroundNotification();
            assertEquals("Hard mode · Exam week", shown.extras.getString(Notification.EXTRA_TITLE));

            // The cover thread asks the main thread to show the cover.
            for (int i = 0; i < 40 && service.lockCover.overlayView == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(service.lockCover.overlayView);
            assertEquals("📚 Exam week", ((TextView) service.lockCover.overlayView.findViewById(R.id.pl_block)).getText().toString());

            // Past the end the periodic check switches hard mode off, removes the cover and stops.
            sleepUntil(end + 50);
            // Advancing the looper by two seconds lets the periodic check run after the real-clock
            // end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertNull(service.lockCover.overlayView);
            assertNull(AccessibilityPlugin.timer);
            assertEquals(false, answer(dart, "isActive"));
            assertEquals(false, answer(dart, "isServiceActive"));
            // Destroying the controller ends the service's lifecycle after the checks.
            controller.destroy();
        }
    }

    @Test
    public void bootReArmsModesStartsAnActiveOneAndSwitchingOffClearsTheAlarm() {
        long now = System.currentTimeMillis();
        // This mode begins an hour from now.
        Map<String, Object> later = mode("hm-later", now + 60 * MIN, 60 * MIN, true);
        // The "hm-now" mode began a minute ago and lasts an hour, so it is active at boot.
        store(later, mode("hm-now", now - MIN, 60 * MIN, true));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the later mode is armed. The active one gets no alarm and starts the service
        // directly instead.
        assertEquals(List.of(code("hm-later")), armedCodes());
        assertEquals(HardModeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Switching the later mode off and storing only it leaves no switched-on mode.
        later.put("on", false);
        store(later);
        HardModeAlarms.syncAlarms(app);
        // Syncing cancels the earlier alarm and starts no service.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void koreanEndTimeDropsItsMarkerOnlyOnTheSameDayAndHalf() {
        // The default locale is saved here and restored in finally, so other tests keep theirs.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.KOREA);
        try {
            // Forces the 12-hour clock setting that the end-time format reads.
            Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
            java.text.DateFormat full = new SimpleDateFormat("a h:mm", Locale.KOREA);
            Calendar at = Calendar.getInstance();
            // 09:00 local time on a fixed weekday; seconds are zeroed, and any milliseconds left
            // from now stay in both times alike.
            at.set(2026, Calendar.MARCH, 2, 9, 0, 0);
            long nine = at.getTimeInMillis();
            // 09:00 to 10:30 is the same day and the same half of the day, so the marker is
            // dropped.
            assertEquals("10:30", TimeFormats.formatEndTime(app, nine, nine + 90 * MIN, full));
            // 09:00 to 13:00 crosses noon, so the end keeps its afternoon marker.
            assertEquals("오후 1:00", TimeFormats.formatEndTime(app, nine, nine + 240 * MIN, full));
            // 23:00 to 00:30 runs past midnight, so the end keeps its marker.
            long eleven = nine + 14 * 60 * MIN;
            assertEquals("오전 12:30", TimeFormats.formatEndTime(app, eleven, eleven + 90 * MIN, full));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
