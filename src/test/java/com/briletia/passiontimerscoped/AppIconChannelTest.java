/*
 * Drives the app_icon method channel through the test DartExecutor's callFromDart and checks
 * launcher aliases with Robolectric's PackageManager. It first checks the replies to an unknown
 * key, a missing key and an unimplemented method. It then checks that a valid set shows at once in
 * current, but changes component enabled states only after the activity stops.
 */
package com.briletia.passiontimerscoped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import droom.daro.appicon.AppIconSwitcher;
import io.flutter.embedding.engine.dart.DartExecutor;

/** The app_icon channel: a chosen icon waits until the app is in the background, then its alias is the launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class AppIconChannelTest {
    static final String APP_ICON = "com.briletia.passiontimerscoped/app_icon";

    @Test
    public void setIconSwitchesLauncherAliasWhenAppGoesToBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // The switcher is a process-wide singleton; each Robolectric test has a new Application.
        AppIconSwitcher.instance = null;
        // install runs after the singleton is cleared, so the switcher binds to this test's
        // Application.
        AppIconSwitcher.install(app);
        PackageManager pm = app.getPackageManager();
        // The two activity aliases whose enabled states decide which icon the launcher shows.
        ComponentName red = new ComponentName(app, "droom.daro.appicon.AppIconRed_1");
        ComponentName def = new ComponentName(app, "droom.daro.appicon.AppIconDefault");

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Before any set, only the default alias answers the launcher intent.
        assertEquals("droom.daro.appicon.AppIconDefault", pm.resolveActivity(launcher, 0).activityInfo.name);

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            assertEquals("default", dart.callFromDart(APP_ICON, "current", null).value);
            // An unknown key and an empty argument map both answer false, and reset has no
            // handler, so the reply kind is NOT_IMPLEMENTED.
            assertEquals(false, dart.callFromDart(APP_ICON, "set", Map.of("key", "gold")).value);
            assertEquals(false, dart.callFromDart(APP_ICON, "set", Map.of()).value);
            assertEquals(DartExecutor.DartReply.Kind.NOT_IMPLEMENTED, dart.callFromDart(APP_ICON, "reset", null).kind);

            // A known key is accepted, and current reports it even though no alias has changed
            // yet.
            assertEquals(true, dart.callFromDart(APP_ICON, "set", Map.of("key", "red_1")).value);
            assertEquals("red_1", dart.callFromDart(APP_ICON, "current", null).value);
            // Still in the foreground: the aliases are untouched.
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(red));

            // Pausing and stopping the only activity puts the app in the background, which is when
            // the pending switch is applied: red is enabled and default disabled.
            controller.pause().stop();
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(red));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(def));
            assertEquals("red_1", AppIconSwitcher.getCurrentIcon(app));
            boolean redLaunches = false;
            // The enabled red alias must be among the activities that resolve the launcher intent.
            for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
                redLaunches |= info.activityInfo.name.equals(red.getClassName());
            }
            assertTrue(redLaunches);
        }
    }
}
