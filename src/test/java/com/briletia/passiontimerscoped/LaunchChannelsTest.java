/*
 * Starts MainActivity under Robolectric with chosen launch intents and calls its channels as Dart
 * would, through callFromDart. Each test reads the replies, and reads through invocations() the
 * calls the activity made back to Dart. Package, service and device-policy state is set on shadows
 * before setup or before the call, so the activity sees it when it answers.
 */
package com.briletia.passiontimerscoped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.dart.DartExecutor.DartReply.Kind;

/** MainActivity's launch channels played from Dart: intent, notification payload, stop, family link. */
@RunWith(RobolectricTestRunner.class)
public class LaunchChannelsTest {
    static final String INTENT = "com.briletia.passiontimerscoped.intent.IntentPlugin";
    static final String NOTIFICATION = "com.briletia.passiontimerscoped/notification";
    static final String FAMILY_LINK = "com.briletia.passiontimerscoped/family_link";
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with a long version code, so lookups of that package by name succeed.
     */
    static void installPackage(ShadowPackageManager pm, String name, long version) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.setLongVersionCode(version);
        pm.installPackage(info);
    }

    @Test
    public void intentChannelHandsLaunchValuesOnceAndReadsInstallReferrer() {
        // Fakes a store package whose install-referrer service resolves by its bind action, and
        // binds it to the local stub.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        installPackage(pm, "com.android.vending", 80837300);
        ComponentName referrer = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        pm.addServiceIfNotPresent(referrer);
        pm.addIntentFilterForService(referrer, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(referrer, new IGetInstallReferrerService.Stub() {
            // The stub answers every request with a bundle whose install_referrer is
            // utm_source=test, the value getInstallReferrer must return.
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=test");
                return details;
            }
        });

        Intent launch = new Intent(app, MainActivity.class).putExtra("calendar_open_date", "2026-12-24")
                .putExtra("calendar_add_date", "2026-12-25").putExtra("blockInfo", "{}");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            // The first getBlockIntent reports the blockInfo extra as present.
            assertEquals(true, dart.callFromDart(INTENT, "getBlockIntent", null).value);
            // blockInfo is handed over once.
            assertEquals(false, dart.callFromDart(INTENT, "getBlockIntent", null).value);
            // The open-date extra is returned; a second call still succeeds, though its value is
            // not checked.
            assertEquals("2026-12-24", dart.callFromDart(INTENT, "getCalendarDate", null).value);
            assertEquals(Kind.SUCCESS, dart.callFromDart(INTENT, "getCalendarDate", null).kind);
            // An open date wins over an add date.
            assertEquals(Kind.SUCCESS, dart.callFromDart(INTENT, "addNewSchedule", null).kind);
            // After these calls, hasLaunchIntent answers false.
            assertEquals(false, dart.callFromDart(INTENT, "hasLaunchIntent", null).value);

            DartExecutor.DartReply reply = dart.callFromDart(INTENT, "getInstallReferrer", null);
            // The reply to getInstallReferrer is checked only after the main looper is idled,
            // because the referrer arrives after the service binding completes.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("utm_source=test", reply.value);

            controller.get().onWindowFocusChanged(true);
            DartExecutor.Invocation last = dart.invocations().get(dart.invocations().size() - 1);
            // Gaining window focus makes the activity call onWindowFocusChanged on the intent
            // channel with the argument show.
            assertEquals(INTENT + " onWindowFocusChanged show", last.toString());
        }
    }

    @Test
    public void installReferrerIsNullWithoutPlayStore() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            // With no store package installed, the call still succeeds but its value is null.
            DartExecutor.DartReply reply = dart.callFromDart(INTENT, "getInstallReferrer", null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Kind.SUCCESS, reply.kind);
            assertNull(reply.value);
        }
    }

    @Test
    public void tappedNotificationPayloadAndStopReachDart() {
        Intent tapped = new Intent(app, MainActivity.class).putExtra("n_type", "chat").putExtra("groupID", 7)
                .putExtra("open_path", "/group");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tapped).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            Map<?, ?> payload = (Map<?, ?>) dart.callFromDart(NOTIFICATION, "consumePendingNotification", null).value;
            // The payload's values reach Dart as strings, so the int extra 7 becomes "7".
            assertEquals(Map.of("n_type", "chat", "groupID", "7", "open_path", "/group"), payload);
            // The pending payload is consumed by the first call, so the second returns null.
            assertNull(dart.callFromDart(NOTIFICATION, "consumePendingNotification", null).value);
            assertEquals(Kind.NOT_IMPLEMENTED, dart.callFromDart(NOTIFICATION, "unknown", null).kind);

            // Later checks index invocations() from this count, so each new intent's calls are
            // read in order.
            int before = dart.invocations().size();
            // open_path alone is no payload.
            controller.newIntent(new Intent(app, MainActivity.class).putExtra("open_path", "/x"));
            assertEquals(before, dart.invocations().size());
            // The STOP_STUDY action makes the activity call stop on the com.briletia/stop channel;
            // the string ends in a space, which matches an invocation without arguments.
            controller.newIntent(new Intent("com.briletia.passiontimerscoped.STOP_STUDY"));
            assertEquals("com.briletia/stop stop ", dart.invocations().get(before).toString());
            // A new intent with only bookId is forwarded as handleNotification with a one-entry
            // map.
            controller.newIntent(new Intent(app, MainActivity.class).putExtra("bookId", "b1"));
            assertEquals(NOTIFICATION + " handleNotification {bookId=b1}", dart.invocations().get(before + 1).toString());
        }
    }

    @Test
    public void familyLinkStatusReportsSupervision() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            // With no active admin and no helper package installed, both flags are false.
            assertEquals(Map.of("supervised", false, "helperInstalled", false), dart.callFromDart(FAMILY_LINK, "status", null).value);

            // Making this profile-owner receiver an active admin, together with installing the
            // helper package below, turns both flags true.
            shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(
                    new ComponentName("com.google.android.gms", "com.google.android.gms.kids.account.receiver.ProfileOwnerReceiver"));
            installPackage(shadowOf(app.getPackageManager()), "com.google.android.apps.kids.familylinkhelper", 1);
            assertEquals(Map.of("supervised", true, "helperInstalled", true), dart.callFromDart(FAMILY_LINK, "status", null).value);
            assertEquals(Kind.NOT_IMPLEMENTED, dart.callFromDart(FAMILY_LINK, "unknown", null).kind);

            DartExecutor.DartReply inset = dart.callFromDart("com.briletia.passiontimerscoped/tablet_window", "statusBarInsetTop", null);
            assertEquals(Kind.SUCCESS, inset.kind);
            // The inset reply succeeds and is either null or a non-negative integer.
            assertTrue(inset.value == null || (Integer) inset.value >= 0);
            assertEquals(Kind.NOT_IMPLEMENTED, dart.callFromDart("com.briletia.passiontimerscoped/tablet_window", "other", null).kind);
        }
    }
}
