/*
 * Calls AccessibilityService.onAccessibilityEvent directly with window-state events and checks
 * which apps send the user back to the app. The allowed and disallowed lists are saved through the
 * accessibility channel of a briefly built MainActivity. Detection is then switched on through the
 * flutter.startDetect preference. Blocking shows up as a started activity of the app's own package
 * plus a toast naming the blocked app.
 */
package com.briletia.passiontimerscoped.phonelock;

import static com.briletia.passiontimerscoped.phonelock.BlockingFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.accessibility.AccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The accessibility service against the lists the accessibility channel saves. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityServiceTest {
    static final String CHANNEL = AccessibilityChannelTest.CHANNEL;
    static final String VIDEO = "com.example.video";

    /**
     * A new service is created for each test instance.
     */
    AccessibilityService service = Robolectric.buildService(AccessibilityService.class).create().get();

    void windowOf(ComponentName activity) {
        // A window-state change with the activity's package and class is the event the service
        // reacts to here.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(activity.getPackageName());
        event.setClassName(activity.getClassName());
        service.onAccessibilityEvent(event);
    }

    Intent nextStarted() {
        // Each call removes the intent it returns, so consecutive checks see only new starts.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void blocksAppsOutsideTheAllowedListAndAnyDisallowedOne() {
        ComponentName game = install(GAME), notes = install(NOTES), video = install(VIDEO);
        styledLabel(GAME, "Game");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            // The channel saves the lists while the activity is open, and the service reads them
            // afterwards.
            dart.callFromDart(CHANNEL, "setAllowedApps", Map.of("allowedApps", Arrays.asList(NOTES)));
            dart.callFromDart(CHANNEL, "setDisallowedApps", Map.of("disallowedApps", Arrays.asList(VIDEO)));
        }
        // Drains MainActivity's own start, so the next null check only sees starts caused by the
        // events.
        nextStarted(); // MainActivity's own start

        // Detection off (Dart's shared_preferences flag unset): nothing is blocked.
        windowOf(game);
        assertNull(nextStarted());

        // Commits synchronously, so the very next event sees detection switched on.
        app().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("flutter.startDetect", true).commit();
        windowOf(notes);
        assertNull(nextStarted());

        windowOf(game);
        // GAME is not on the allowed list, so it is blocked and the toast names its label.
        Intent home = nextStarted();
        assertEquals("com.briletia.passiontimerscoped", home.getComponent().getPackageName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("is not an allowed app"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Game"));

        // "video" names pass as study tools, but the disallowed list comes first.
        windowOf(video);
        // VIDEO is blocked because it is on the disallowed list, and the toast names its package.
        assertEquals("com.briletia.passiontimerscoped", nextStarted().getComponent().getPackageName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(VIDEO));
    }
}
