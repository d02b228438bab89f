/*
 * Checks school mode in two halves. MainActivity's channel handler starts SchoolModeService when
 * "startSchoolMode" is true and stops it when false. A directly built service instance then
 * attaches its blockView, whose back button opens an activity in the app's package and leaves
 * notification 610 posted. A home-key close-dialogs broadcast updates pressCount, and destroying
 * the service detaches the view.
 */
package com.briletia.passiontimerscoped.phonelock;

import static com.briletia.passiontimerscoped.phonelock.BlockingFixture.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.school_mode.SchoolModeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

/** School mode: the channel starts and stops the overlay service; the overlay sends the user back. */
@RunWith(RobolectricTestRunner.class)
public class SchoolModeTest {
    @Test
    public void schoolModeOverlaySendsTheUserBackToTheApp() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Both channel calls go through the same Dart executor while the activity is alive;
            // the start and stop requests are only recorded, not run.
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            dart.callFromDart(AccessibilityChannelTest.CHANNEL, "startSchoolMode", Map.of("startSchoolMode", true));
            assertEquals(SchoolModeService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
            dart.callFromDart(AccessibilityChannelTest.CHANNEL, "startSchoolMode", Map.of("startSchoolMode", false));
            assertEquals(SchoolModeService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        }
        // Clears activities queued while the activity ran, so the next started activity can only
        // come from the back button.
        shadowOf(app()).clearNextStartedActivities();

        // Built separately because the channel only queued a start intent; create() and
        // startCommand() attach the overlay.
        ServiceController<SchoolModeService> school = Robolectric.buildService(SchoolModeService.class).create().startCommand(0, 1);
        SchoolModeService service = school.get();
        assertNotNull(service.blockView.getParent());

        service.blockView.findViewById(R.id.school_mode_btn_back).performClick();
        Intent back = shadowOf(app()).getNextStartedActivity();
        // Only the package is checked, so any activity of the app satisfies the test.
        assertEquals("com.briletia.passiontimerscoped", back.getComponent().getPackageName());
        assertNotNull(shadowOf(app().getSystemService(NotificationManager.class)).getNotification(610));

        // The "reason" extra set to "homekey" is what the system adds to this broadcast when Home
        // is pressed; the idle lets the service's receiver run before the counter is read.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, service.pressCount);

        school.destroy();
        // destroy() must remove the overlay view from the window manager, leaving it without a
        // parent.
        assertNull(service.blockView.getParent());
    }
}
