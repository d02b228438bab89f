/*
 * Drives the notification plugin through its Dart channel and checks the result in the
 * notification manager's active list, by id: 1001 for the live study notification, 1002 for the
 * phone-lock notice, 1003 for the rest notification and 1004 for the nudge card. Study and lock
 * notifications come from services that Robolectric only records as started, so callAndRunService
 * takes the recorded intent and runs the service by hand before anything is looked up. Dismissal
 * receivers and the preference values Dart would write are set up directly. The static fields of
 * StudyingNotificationService are reset before each new activity is built.
 */
package com.briletia.passiontimerscoped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;

import com.briletia.passiontimerscoped.notification.LiveNotificationDismissReceiver;
import com.briletia.passiontimerscoped.notification.ReservePhoneLockNotification;
import com.briletia.passiontimerscoped.notification.StudyNudgeCardReceiver;
import com.briletia.passiontimerscoped.notification.StudyingNotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The NotificationPlugin channel played from Dart: the services it starts post their notifications; the receivers act on their intents. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPluginTest {
    /**
     * Every call in this class goes through this channel name; an unknown method on it answers
     * NOT_IMPLEMENTED.
     */
    static final String PLUGIN = "com.briletia.passiontimerscoped.notification.NotificationPlugin";
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager manager = app.getSystemService(NotificationManager.class);
    /**
     * This is the file Dart's shared_preferences plugin writes, so its keys carry the "flutter."
     * prefix that the native side reads.
     */
    final SharedPreferences flutterPrefs = app.getSharedPreferences("FlutterSharedPreferences", 0);
    ActivityController<MainActivity> controller;
    DartExecutor dart;

    @Before
    public void startApp() {
        // The service's state is process-wide; each Robolectric test starts a new app.
        StudyingNotificationService.state = 0;
        // These statics are cleared before the activity is built, so nothing from an earlier test
        // is seen by the new engine.
        StudyingNotificationService.foregroundRequested = false;
        StudyingNotificationService.instance = null;
        // setup() takes the activity through create, start and resume, so the engine and its
        // registered channels exist before the executor is fetched.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = controller.get().getFlutterEngine().getDartExecutor();
    }

    @After
    public void closeApp() {
        controller.close();
    }

    /**
     * Looks the id up among the active notifications; null means it is not shown, which the
     * assertNull checks rely on.
     */
    Notification posted(int id) {
        for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications()) {
            if (n.getId() == id) return n.getNotification();
        }
        return null;
    }

    /** The custom views apply to their layouts, as the system UI inflates them. */
    void assertViewsApply(Notification notification) {
        android.widget.FrameLayout parent = new android.widget.FrameLayout(app);
        // Applying throws if a layout cannot be inflated, and a null bigContentView throws as
        // well, so both custom views must be present and valid.
        notification.contentView.apply(app, parent);
        notification.bigContentView.apply(app, parent);
    }

    /** Plays Dart calling `method`, then runs the service it started as the system would. */
    <T extends Service> T callAndRunService(String method, Class<T> service) {
        assertEquals(DartExecutor.DartReply.Kind.SUCCESS, dart.callFromDart(PLUGIN, method, null).kind);
        // Robolectric records started services without running them; this pops the next recorded
        // start, so it must be the expected service or the class check below fails.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // Creating the service and delivering one start command (flags 0, start id 1) is what
        // makes it post its notification.
        return Robolectric.buildService(service, started).create().startCommand(0, 1).get();
    }

    @Test
    public void studyNotificationShowsUpdatesAndCloses() {
        // Starting one minute back gives the timer an elapsed value rather than zero.
        flutterPrefs.edit().putString("flutter.WIDGET_STUDYING_SUBJECT", "Math")
                .putLong("flutter.WIDGET_STARTED_AT", System.currentTimeMillis() - 60000).apply();
        callAndRunService("showStudyNotification", StudyingNotificationService.class);
        Notification live = posted(1001);
        assertEquals("PassionStudyLiveNotification", live.getChannelId());
        assertEquals("Math", live.extras.getString(Notification.EXTRA_SUB_TEXT));
        // The live notification must carry the ongoing flag.
        assertTrue((live.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertViewsApply(live);

        flutterPrefs.edit().putString("flutter.WIDGET_STUDYING_SUBJECT", "Physics").apply();
        // The update re-reads the subject from preferences, so only the preference edit changes
        // the sub-text.
        dart.callFromDart(PLUGIN, "updateStudyNotification", null);
        assertEquals("Physics", posted(1001).extras.getString(Notification.EXTRA_SUB_TEXT));

        // Once the user swipes it away, updates no longer bring it back.
        new LiveNotificationDismissReceiver().onReceive(app, new Intent().putExtra("kind", "study"));
        // Calling the receiver directly does not remove the notification, so it is cancelled here
        // as a swipe would.
        manager.cancel(1001);
        dart.callFromDart(PLUGIN, "updateStudyNotification", null);
        assertNull(posted(1001));

        dart.callFromDart(PLUGIN, "closeStudyNotification", null);
        // Closing stops the service rather than only cancelling its notification, which the
        // stopped-service record shows.
        assertEquals(StudyingNotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(DartExecutor.DartReply.Kind.NOT_IMPLEMENTED, dart.callFromDart(PLUGIN, "unknown", null).kind);
    }

    @Test
    public void lockNotificationShowsReservedStartAndCloses() {
        callAndRunService("showLockNotification", ReservePhoneLockNotification.class);
        Notification lock = posted(1002);
        assertEquals("PassionHeadUpNotification", lock.getChannelId());
        // The start time in the title varies with the clock, so only its fixed opening is
        // compared.
        assertTrue(lock.extras.getString(Notification.EXTRA_TITLE).startsWith("Phone lock starts at "));
        assertEquals("Your phone will be locked for studying.", lock.extras.getString(Notification.EXTRA_TEXT));

        dart.callFromDart(PLUGIN, "closeLockNotification", null);
        assertEquals(ReservePhoneLockNotification.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void restNotificationShowsUntilDismissedForThisRest() {
        // The rest is tied to the moment the study timer stopped, one minute ago here.
        long stoppedAt = System.currentTimeMillis() - 60000;
        flutterPrefs.edit().putLong("flutter.WIDGET_STOPPED_AT", stoppedAt)
                .putString("flutter.INFO_SUBJECTS", "[{\"tt\":\"Math\",\"co\":3368652,\"or\":0}]").apply();
        // Unlike study and lock, the rest notification is posted during the call itself, with no
        // service to run.
        dart.callFromDart(PLUGIN, "showRestNotification", null);
        Notification rest = posted(1003);
        assertEquals("PassionRestSubjectNotification", rest.getChannelId());
        assertEquals("Resting", rest.extras.getString(Notification.EXTRA_TITLE));
        assertViewsApply(rest);
        assertEquals("Resting", manager.getNotificationChannel("PassionRestSubjectNotification").getName().toString());

        dart.callFromDart(PLUGIN, "closeRestNotification", null);
        assertNull(posted(1003));
        // The dismissal names the same rest start as the stored stop time, so the next show for
        // this rest posts nothing even though the preferences are unchanged.
        new LiveNotificationDismissReceiver().onReceive(app, new Intent().putExtra("kind", "rest").putExtra("restStartedAt", stoppedAt));
        dart.callFromDart(PLUGIN, "showRestNotification", null);
        assertNull(posted(1003));
    }

    @Test
    public void nudgeCardReceiverPostsNudgeOnlyForItsType() {
        // Only intents whose n_type is studyNudgeCard are handled; this one is ignored.
        Intent other = new Intent().putExtra("n_type", "chat").putExtra("state", "{\"text\":\"Study now\"}");
        new StudyNudgeCardReceiver().onReceive(app, other);
        assertNull(posted(1004));

        // The state extra is a JSON string; its text and sub fields become the card's title and
        // text.
        Intent nudge = new Intent().putExtra("n_type", "studyNudgeCard").putExtra("stale_at", "0")
                .putExtra("state", "{\"text\":\"3h left today\",\"highlight\":\"3h\",\"sub\":\"Keep going\",\"shares\":[10,20,30,40]}");
        new StudyNudgeCardReceiver().onReceive(app, nudge);
        Notification card = posted(1004);
        assertEquals("high_importance_channel", card.getChannelId());
        assertEquals("3h left today", card.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Keep going", card.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertViewsApply(card);

        // A live study session clears the nudge.
        StudyingNotificationService.requestShow(app, false);
        // Asking the study service to show, as a live session does, cancels the card.
        assertNull(posted(1004));
    }
}
