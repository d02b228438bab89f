/*
 * Exercises the accessibility method channel of a running MainActivity's Flutter engine.
 * startDetect begins detection of the foreground app; the tests feed that detection through
 * BlockingFixture's usage events and wait on it with await. Each test builds a fresh activity in
 * start, and stop turns detection off before closing the activity. A blocked app brings up a
 * dialog naming it and an intent back to the app. An allowed app starts nothing, and the
 * permission check reports usage access from the app-ops mode.
 */
package com.briletia.passiontimerscoped.phonelock;

import static com.briletia.passiontimerscoped.phonelock.BlockingFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.briletia.passiontimerscoped.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The accessibility channel's app detection (startDetect → AppBlockTask every 400 ms). */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityChannelTest {
    /**
     * This is the channel name the Dart side uses for these calls.
     */
    static final String CHANNEL = "com.briletia.passiontimerscoped.accessibility.AccessibilityPlugin";
    ActivityController<MainActivity> controller;
    DartExecutor dart;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = controller.get().getFlutterEngine().getDartExecutor();
    }

    @After
    public void stop() {
        // Runs even after a failed test, so detection does not carry over into the next test.
        dart.callFromDart(CHANNEL, "startDetect", Map.of("startDetect", false));
        controller.close();
    }

    void startDetect() {
        Map<String, Object> args = new HashMap<>();
        args.put("startDetect", true);
        // The app's own package is the one detection sends the user back to.
        args.put("packageName", "com.briletia.passiontimerscoped");
        // Fails unless the channel accepted the call.
        assertEquals(DartExecutor.DartReply.Kind.SUCCESS, dart.callFromDart(CHANNEL, "startDetect", args).kind);
    }

    @Test
    public void blockedAppInForegroundBringsTheAppBack() throws Exception {
        ComponentName game = install(GAME);
        // The styled label checks that a CharSequence label shows up in the dialog text.
        styledLabel(GAME, "Game");
        startDetect();
        foreground(game);

        // The block dialog names the app; the toast is only its fallback.
        assertTrue(await(3000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The dialog names the app as its label followed by its package in parentheses.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("Game(" + GAME + ")"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The intent back to the app is read from the activity's shadow and carries the
        // bring-to-front flag.
        Intent back = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.briletia.passiontimerscoped", back.getComponent().getPackageName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0);
    }

    @Test
    public void allowedAppPasses() throws Exception {
        ComponentName notes = install(NOTES);
        // NOTES is allowed, so its coming to the foreground must not send the user back.
        dart.callFromDart(CHANNEL, "setAllowedApps", Map.of("allowedApps", Arrays.asList(NOTES)));
        startDetect();
        foreground(notes);

        // Over 1.2 seconds the detection runs several times, and none of those runs may start an
        // activity.
        assertFalse(await(1200, () -> shadowOf(controller.get()).peekNextStartedActivity() != null));
    }

    @Test
    public void usageAccessIsReportedOnlyOnceGranted() {
        Context app = controller.get().getApplicationContext();
        // The settings screen is registered so this intent resolves.
        Intent settings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + app.getPackageName()));
        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.android.settings";
        screen.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(settings, screen);
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // As on a device where the user never granted usage access.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // MODE_DEFAULT reports no usage access.
        assertEquals(Map.of("usage", false), dart.callFromDart(CHANNEL, "checkAccessibilityPermission", null).value);

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Only MODE_ALLOWED reports usage access as granted.
        assertEquals(Map.of("usage", true), dart.callFromDart(CHANNEL, "checkAccessibilityPermission", null).value);
    }
}
