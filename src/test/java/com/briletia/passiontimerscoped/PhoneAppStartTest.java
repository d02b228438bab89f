/*
 * Checks the app start: the application object creates the notification channels before any
 * activity exists, and MainActivity started from a plain-text share intent answers the intent
 * channel from that intent.
 */
package com.briletia.passiontimerscoped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The phone app's start: GlobalApplication's channels, then MainActivity's channels played from Dart. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAppStartTest {
    static final String INTENT_CHANNEL = "com.briletia.passiontimerscoped.intent.IntentPlugin";

    @Test
    public void startCreatesNotificationChannelsAndIntentChannelAnswersSharedText() {
        // The channels are read from the application alone, with no activity built yet, so they
        // must exist from its creation.
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("PassionStudyLiveNotification"));
        assertEquals("Phone lock", manager.getNotificationChannel("PassionPhoneLockNotification").getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("PassionHeadUpNotification").getImportance());

        // A text/plain ACTION_SEND, as a share from another app arrives, whose text becomes the
        // subject.
        Intent share = new Intent(app, MainActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Calculus");
        // Try-with-resources closes the controller, and so destroys the activity, even when an
        // assertion fails.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, share).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            // hasLaunchIntent answers true for the share intent.
            assertEquals(true, dart.callFromDart(INTENT_CHANNEL, "hasLaunchIntent", null).value);
            assertEquals("Calculus", dart.callFromDart(INTENT_CHANNEL, "getSubject", null).value);
            // The shared text is handed over once.
            assertNull(dart.callFromDart(INTENT_CHANNEL, "getSubject", null).value);
            assertEquals(DartExecutor.DartReply.Kind.NOT_IMPLEMENTED, dart.callFromDart(INTENT_CHANNEL, "unknown", null).kind);
        }
    }
}
