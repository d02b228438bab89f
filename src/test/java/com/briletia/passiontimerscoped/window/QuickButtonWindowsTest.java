/*
 * Drives the quick-button method channel the way Dart would, through the engine's DartExecutor,
 * and checks the three overlay services it starts: the home block window, the lock-screen window
 * and the floating quick button. Each test sets up MainActivity and sends a method call. It then
 * reads the started Intent from the Robolectric application shadow and builds that service from it
 * by hand, since the shadow only records the start. Calls the services send back are read by
 * filtering the executor's recorded invocations to this channel. The block window's overlay and
 * its shown flag are static, so the tests read them through the class.
 */
package com.briletia.passiontimerscoped.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The quick-button channel as Dart plays it, and the overlay windows it starts. */
@RunWith(RobolectricTestRunner.class)
public class QuickButtonWindowsTest {
    /**
     * Channel name used both for calls into the app and for calls back to Dart; sentToDart keeps
     * only invocations on it.
     */
    static final String CHANNEL = "com.briletia.passiontimerscoped.quickbutton.QuickButtonPlugin";

    /**
     * The Robolectric application whose shadow records started and stopped services and activities
     * in order; each getNext call takes the oldest one not yet read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the method names sent on this channel in the order they were sent, dropping other
     * channels, so the lists compared below are exact and ordered.
     */
    private static List<String> sentToDart(DartExecutor dart) {
        return dart.invocations().stream().filter(i -> i.channel.equals(CHANNEL))
                .map(i -> i.method).collect(Collectors.toList());
    }

    @Test
    public void homeBlockWindowShowsOverlayAndReportsButtonsToDart() {
        // Try-with-resources closes the controller when the test ends, so each test tears down its
        // own activity.
        try (ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = activity.get().getFlutterEngine().getDartExecutor();
            Map<String, Object> args = new HashMap<>();
            // The value is milliseconds: 3723000 ms is 3723 s, which is one hour, two minutes and
            // three seconds, and shows below as 01 : 02 : 03.
            args.put("app_time", "3723000");
            args.put("return_on", true);
            args.put("white_noise_title", "Rain");
            dart.callFromDart(CHANNEL, "startHomeBlockWindow", args);
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(BlockWindowService.class.getName(), started.getComponent().getClassName());

            activity.pause(); // the overlay shows only while the app is not in front
            // startCommand with flags 0 and start id 1 runs onStartCommand with the captured
            // Intent, so the service sees the extras sent from Dart.
            ServiceController<BlockWindowService> window = Robolectric.buildService(BlockWindowService.class, started).create().startCommand(0, 1);
            BlockWindowService service = window.get();
            assertTrue(BlockWindowService.isOverlayShown());
            assertEquals("01 : 02 : 03", service.remainingTimeView.getText().toString());
            assertEquals("Rain", service.whiteNoiseTitleView.getText().toString());
            assertTrue(service.quickButtonBox.isChecked());

            // The three clicks report in this order: pause stops the noise, tapping the noise row
            // starts it again, and back asks for the allowed tab and also brings the app's own
            // activity up.
            service.whiteNoisePauseButton.performClick();
            service.whiteNoiseLayout.performClick();
            service.backButton.performClick();
            assertEquals(List.of("stopWhiteNoise", "startWhiteNoise", "allowedTab"), sentToDart(dart));
            assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

            // A stop call takes no arguments.
            dart.callFromDart(CHANNEL, "stopHomeBlockWindow", null);
            assertEquals(BlockWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            // The channel stop is only recorded by the shadow, so the service is destroyed by
            // hand, and only after that does the overlay flag read false.
            window.destroy();
            assertFalse(BlockWindowService.isOverlayShown());
        }
    }

    @Test
    public void lockWindowStopButtonStopsStudyInDart() {
        try (ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = activity.get().getFlutterEngine().getDartExecutor();
            // Unlike the home window, the lock window is started and shown here without pausing
            // the activity.
            dart.callFromDart(CHANNEL, "startLockScreenBlockWindow", null);
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(BlockLockService.class.getName(), started.getComponent().getClassName());

            ServiceController<BlockLockService> lock = Robolectric.buildService(BlockLockService.class, started).create().startCommand(0, 1);
            View lockView = lock.get().lockView;
            // Being attached to a window shows the view was added as an overlay on create and
            // start.
            assertTrue(lockView.isAttachedToWindow());
            lock.get().stopButton.performClick();
            assertEquals(List.of("stopStudy"), sentToDart(dart));
            lock.destroy();
            assertFalse(lockView.isAttachedToWindow());
        }
    }

    @Test
    public void quickButtonOpensAppOnTapAndKeepsDraggedPlace() {
        try (ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup()) {
            activity.get().getFlutterEngine().getDartExecutor().callFromDart(CHANNEL, "startQuickButton", null);
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(QuickButtonService.class.getName(), started.getComponent().getClassName());
            // Only create runs here, with no startCommand, yet the button is already attached.
            ServiceController<QuickButtonService> button = Robolectric.buildService(QuickButtonService.class, started).create();
            QuickButtonService service = button.get();
            assertTrue(service.buttonView.isAttachedToWindow());

            // A tap: the finger moves only 3 and 2 pixels between down and up, which counts as a
            // click and opens the app.
            touch(service, MotionEvent.ACTION_DOWN, 100, 100);
            touch(service, MotionEvent.ACTION_UP, 103, 102);
            assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

            // A drag: moving 60 right and 40 down from 100,100 opens nothing, and the saved place
            // becomes 60 and 40.
            touch(service, MotionEvent.ACTION_DOWN, 100, 100);
            touch(service, MotionEvent.ACTION_MOVE, 160, 140);
            touch(service, MotionEvent.ACTION_UP, 160, 140);
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(60f, service.preferences.getFloat("location_x", 0f), 0f);
            assertEquals(40f, service.preferences.getFloat("location_y", 0f), 0f);
            button.destroy();
            assertFalse(service.buttonView.isAttachedToWindow());
        }
    }

    /**
     * Sends one synthetic event straight to the service's listener as if it came from its root
     * layout; the down and event times and the meta state are all 0.
     */
    private static void touch(QuickButtonService service, int action, float x, float y) {
        service.touchListener.onTouch(service.rootLayout, MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void permissionsDecideWhatTheWindowOffers() {
        try (ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = activity.get().getFlutterEngine().getDartExecutor();
            // ShadowSettings sets what canDrawOverlays reports, so checkQuickButtonPermission
            // returns whatever is set here.
            ShadowSettings.setCanDrawOverlays(false);
            assertEquals(false, dart.callFromDart(CHANNEL, "checkQuickButtonPermission", null).value);
            dart.callFromDart(CHANNEL, "goWindowDrawPermission", null);
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
            ShadowSettings.setCanDrawOverlays(true);
            assertEquals(true, dart.callFromDart(CHANNEL, "checkQuickButtonPermission", null).value);
            // A method name the plugin does not handle gets a NOT_IMPLEMENTED reply, not a thrown
            // error.
            assertEquals(DartExecutor.DartReply.Kind.NOT_IMPLEMENTED, dart.callFromDart(CHANNEL, "unknown", null).kind);

            // Without usage access the window shows the guide instead of the allowed apps.
            shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
            // The overlay is only shown while the app is not in front.
            activity.pause();
            // Built with no Intent and only created, so the guide and list views checked here come
            // from create alone.
            BlockWindowService service = Robolectric.buildService(BlockWindowService.class).create().get();
            assertEquals(View.VISIBLE, BlockWindowService.overlayView.findViewById(R.id.ll_escape_allowed_guide).getVisibility());
            assertEquals(View.GONE, BlockWindowService.overlayView.findViewById(R.id.ll_escape_allowed_app_list).getVisibility());

            // With access but no allowed app saved, the empty message says how to add one.
            shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            // The overlay is removed and rebuilt so the new usage-access mode is read again.
            service.removeOverlayView(app);
            service.initViews();
            TextView empty = BlockWindowService.overlayView.findViewById(R.id.sw_allowed_empty_msg);
            assertEquals(app.getString(R.string.block_window_empty), empty.getText().toString());
            service.removeOverlayView(app);

            // With an allowed app saved, its button opens it, reports startAOSApp and drops the overlay.
            ComponentName calculator = new ComponentName("com.example.calc", "com.example.calc.Main");
            // Registering a launcher activity for the package lets the package manager resolve and
            // start the allowed app.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(calculator);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(calculator, launcher);
            // Allowed apps are read from the Flutter shared preferences file as a JSON list under
            // a key with the flutter. prefix.
            app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putString("flutter.userAllowedApps",
                    "[{\"appName\":\"Calculator\",\"packageName\":\"com.example.calc\"}]").commit();
            service.initViews();
            // Runs the tasks queued on the main looper, so the list is filled in before the name
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            TextView name = BlockWindowService.overlayView.findViewById(R.id.apps_1_name);
            // Calculator is shortened to its first seven letters followed by two dots.
            assertEquals("Calcula..", name.getText().toString());
            assertTrue(BlockWindowService.isOverlayShown());
            BlockWindowService.overlayView.findViewById(R.id.apps_1).performClick();
            assertEquals("com.example.calc", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
            assertEquals(List.of("startAOSApp"), sentToDart(dart));
            assertFalse(BlockWindowService.isOverlayShown());
            service.stopBlocking();
        }
    }

    @Test
    public void stopsWithoutStartAndWindowStopsWhileAppIsInFront() {
        try (ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = activity.get().getFlutterEngine().getDartExecutor();
            // Stopping services that were never started still succeeds. Of the three stops, the
            // first one recorded is the quick button's, and none of them starts a service.
            assertEquals(DartExecutor.DartReply.Kind.SUCCESS, dart.callFromDart(CHANNEL, "stopQuickButton", null).kind);
            dart.callFromDart(CHANNEL, "stopHomeBlockWindow", null);
            dart.callFromDart(CHANNEL, "stopLockScreenBlockWindow", null);
            assertEquals(QuickButtonService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertNull(shadowOf(app).getNextStartedService());

            // Started while the app is in front: the window service ends at once, with no overlay.
            ServiceController<BlockWindowService> window = Robolectric.buildService(BlockWindowService.class,
                    new Intent().putExtra("total_time", "1000")).create().startCommand(0, 1);
            assertFalse(BlockWindowService.isOverlayShown());
            // isStoppedBySelf shows the service called stopSelf on its own rather than being
            // stopped from outside.
            assertTrue(shadowOf(window.get()).isStoppedBySelf());
            window.destroy();
            // Neither the early stop nor the stop calls above send anything back to Dart.
            assertEquals(List.of(), sentToDart(dart));
        }
    }
}
