package com.briletia.passiontimerscoped.phonelock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.SpannableString;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.function.BooleanSupplier;

/** Test helper: installs launchable apps, feeds usage events and waits for the 200/400 ms checkers. */
final class BlockingFixture {
    static final String GAME = "com.example.game";
    static final String NOTES = "com.example.notes";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A launchable app with one activity, as the checkers resolve it. */
    static ComponentName install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
        return main;
    }

    /** Gives the app a styled label, as a label from resources can be: a CharSequence, not a String. */
    static void styledLabel(String pkg, String label) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.nonLocalizedLabel = new SpannableString(label);
    }

    /** The app comes to the foreground now (usage event, as AppBlockTask reads them). */
    static void foreground(ComponentName activity) {
        UsageStatsManager usm = app().getSystemService(UsageStatsManager.class);
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(activity.getPackageName()).setClass(activity.getClassName())
                .setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    /** Runs the main looper until the condition holds or ms pass (the checkers run on timer threads). */
    static boolean await(long ms, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + ms * 1_000_000; System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    private BlockingFixture() {}
}
