/*
 * Exercises the phone lock under Robolectric through three entry points: a Flutter channel call
 * that starts PhoneLockDetectService, that service's own checks deciding from the most recently
 * used app whether its overlay view is attached, and phone-state and boot broadcasts that stop or
 * start the service. Before each test, lockForAnHour writes a running lock window and a one-app
 * allow list into the Flutter shared preferences, and the tests then move that window or add usage
 * stats. Results are read from the overlay view's parent and from Robolectric's queues of started
 * and stopped services, which nextService drains one entry at a time.
 */
package com.briletia.passiontimerscoped.phonelock;

import static com.briletia.passiontimerscoped.phonelock.BlockingFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.briletia.passiontimerscoped.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

/** Phone lock: the channel starts it, the 200 ms checker keeps the overlay on blocked apps, calls and boot. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLockTest {
    /**
     * The file name and the "flutter." key prefix are where the Flutter shared_preferences plugin
     * keeps its values on Android, so the service reads what the Dart side would have written.
     */
    SharedPreferences flutterPrefs = app().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    /**
     * Captured once per test instance; every offset below (lock window, usage timestamps) is
     * relative to it, so the assertions do not depend on the wall clock.
     */
    long now = System.currentTimeMillis();

    @Before
    public void lockForAnHour() {
        // The window runs from now − 60 000 (one minute ago) to now + 3 600 000 (an hour ahead),
        // so the lock is already running; commit() writes synchronously, so the values are in
        // place before any service or receiver reads them.
        flutterPrefs.edit().putLong("flutter.PHONE_LOCK_START_AT", now - 60_000)
                .putLong("flutter.PHONE_LOCK_FINISH_AT", now + 3_600_000)
                .putString("flutter.userAllowedApps", "[{\"appName\":\"Notes\",\"packageName\":\"" + NOTES + "\"}]")
                .commit();
        // Grants the overlay permission in the Robolectric shadow for every test.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Adds one daily usage entry for pkg, last used at `at` and spanning the second before it; a
     * later call with a larger timestamp, such as GAME at now + 1 after NOTES at now, makes that
     * package the most recently used one.
     */
    void used(String pkg, long at) {
        shadowOf(app().getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(at - 1000).setLastTimeStamp(at).setLastTimeUsed(at).build());
    }

    /**
     * The overlay counts as shown while its view has a parent; the view is read through a static
     * accessor on the service class rather than from a service instance.
     */
    static boolean overlayShown() {
        return PhoneLockDetectService.getOverlayView().getParent() != null;
    }

    /**
     * Idles the main looper first so pending broadcasts and posted work have run, then pops one
     * entry from the started or stopped service queue; an empty queue yields null, which the call
     * test uses to assert that nothing was started or stopped.
     */
    Intent nextService(boolean started) {
        shadowOf(Looper.getMainLooper()).idle();
        return started ? shadowOf(app()).getNextStartedService() : shadowOf(app()).getNextStoppedService();
    }

    @Test
    public void lockOverlayLeavesAllowedAppsAndComesBackOnBlockedOnes() throws Exception {
        // The channel call runs inside the activity; once the try block closes it, only the start
        // request the call queued is left to check.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Plays the Dart side invoking "startLock" on the channel; SUCCESS means the native
            // handler replied without an error.
            assertEquals(DartExecutor.DartReply.Kind.SUCCESS, controller.get().getFlutterEngine().getDartExecutor().callFromDart(
                    AccessibilityChannelTest.CHANNEL, "startLock", Map.of("startLock", true)).kind);
        }
        // Robolectric only records the start request, so the running instance is built separately
        // below.
        assertEquals(PhoneLockDetectService.class.getName(), nextService(true).getComponent().getClassName());

        install(NOTES);
        install(GAME);
        // NOTES is the only allowed app, so with it on top the lock should leave the screen free.
        used(NOTES, now);
        ServiceController<PhoneLockDetectService> lock =
                Robolectric.buildService(PhoneLockDetectService.class).create().startCommand(0, 1);
        // A foreground notification shows the service promoted itself to the foreground on start.
        assertNotNull(shadowOf(lock.get()).getLastForegroundNotification());
        // await polls for up to 2000 ms; the overlay must stay detached while the allowed app is
        // the latest used.
        assertTrue(await(2000, () -> !overlayShown()));

        // GAME is not on the allow list and is now the newest entry, so the overlay must attach
        // within 2 s.
        used(GAME, now + 1);
        assertTrue(await(2000, PhoneLockTest::overlayShown));

        // The checker re-reads the finish time: once it has passed, the lock ends by itself.
        flutterPrefs.edit().putLong("flutter.PHONE_LOCK_FINISH_AT", now - 1).commit();
        assertTrue(await(2000, () -> !overlayShown()));
        // Once the overlay is removed, the service also queues its own stop.
        assertEquals(PhoneLockDetectService.class.getName(), nextService(false).getComponent().getClassName());
        lock.destroy();
    }

    @Test
    public void reservedLockLeavesBlockedAppsAloneUntilItStarts() throws Exception {
        // Only the start moves, to one minute ahead, while the finish stays an hour ahead: the
        // lock is reserved but has not begun.
        flutterPrefs.edit().putLong("flutter.PHONE_LOCK_START_AT", now + 60_000).commit();
        install(GAME);
        used(GAME, now);
        ServiceController<PhoneLockDetectService> lock =
                Robolectric.buildService(PhoneLockDetectService.class).create().startCommand(0, 1);
        // assertFalse over a 1000 ms wait requires the overlay to stay detached for the whole
        // second, even with a blocked app on top.
        assertFalse(await(1000, PhoneLockTest::overlayShown));
        lock.destroy();
    }

    /**
     * Mimics the system phone-state broadcast, carrying the new call state and a caller number.
     */
    void phoneState(String state) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "01012345678"));
    }

    @Test
    public void incomingCallPausesTheLockAndTheLockComesBack() {
        // Ringing during a running lock stops the service.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(PhoneLockDetectService.class.getName(), nextService(false).getComponent().getClassName());
        // Answering (ringing, then off-hook) starts nothing yet.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertNull(nextService(true));
        // Idle after an answered call starts the service again.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(PhoneLockDetectService.class.getName(), nextService(true).getComponent().getClassName());

        // A missed call brings the lock back too; an outgoing call leaves it alone.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // Ringing followed directly by idle is a missed call: one stop from the ring, then one
        // start from the idle.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNotNull(nextService(false));
        assertNotNull(nextService(true));
        // Off-hook without a preceding ring is an outgoing call; neither queue gets an entry.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(nextService(false));
        assertNull(nextService(true));

        // With no lock running, calls touch nothing.
        flutterPrefs.edit().putLong("flutter.PHONE_LOCK_FINISH_AT", now - 1).commit();
        // The finish time is now in the past, so the same ring-then-idle sequence must leave both
        // queues empty.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(nextService(false));
        assertNull(nextService(true));
    }

    @Test
    public void bootResumesARunningLockAndOpensTheAppForAReservedOne() {
        // Boot inside the running window starts the service directly.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(PhoneLockDetectService.class.getName(), nextService(true).getComponent().getClassName());

        // With the start moved a minute ahead, boot opens MainActivity instead and sets the
        // reserve flag for the app to read.
        flutterPrefs.edit().putLong("flutter.PHONE_LOCK_START_AT", now + 60_000).commit();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // getNextStartedActivity does not idle the looper itself, so the boot receiver's work is
        // flushed here first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(flutterPrefs.getBoolean("flutter.PHONE_LOCK_RESERVE_INTENT", false));
    }
}
