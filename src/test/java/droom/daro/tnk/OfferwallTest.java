/*
 * Runs the app's MainActivity under Robolectric, calls the offerwall channel as Dart would, and
 * checks what the app sends to a local OfferwallServer and shows on screen. The server starts once
 * for the class, before any activity, holding two offers. After each test, TNK's start-up state
 * and the server's start and click logs are cleared. title and await are also used by
 * OfferwallFlowTest.
 */
package droom.daro.tnk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.tnkfactory.ad.AdListViewImpl;
import com.tnkfactory.ad.AdWallActivity;
import com.tnkfactory.stub.OfferwallServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.function.BooleanSupplier;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The TNK offerwall from the running phone app, against the local offerwall server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {
    static final String CHANNEL = "com.briletia.passiontimerscoped.Offerwall";
    /** The port of the manifest setting com.tnkfactory.ad.SERVER; the server is up before the app starts. */
    static final int PORT = 47141;
    static OfferwallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started in @BeforeClass so it listens before the first activity reaches
        // it. Offers 7001 and 7002 stay for the whole class.
        server = new OfferwallServer(PORT);
        server.put(7001, "Math drills", 120, "P", "https://example.com/math");
        server.put(7002, "Vocab cards", 80, "P", "https://example.com/vocab");
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @After
    public void endProcess() {
        // A new app start is a new process: TNK's start-up state does not carry over.
        TnkInitializer.instance = null;
        // The server is shared by every test in the class, so only its logs are cleared here; the
        // offers are kept.
        server.starts.clear();
        server.clicks.clear();
    }

    @Test
    public void offerwallOpenedFromDartListsServedOffersAndReportsClick() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor.DartReply reply = controller.get().getFlutterEngine().getDartExecutor()
                    .callFromDart(CHANNEL, "showTnkOfferwall", Map.of("userKey", "student-9"));
            await(reply::isAnswered);
            // The channel answers true when the wall is being opened.
            assertEquals(true, reply.value);

            // Robolectric records the started intent instead of launching it, so the wall is built
            // from it below.
            Intent opened = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(AdWallActivity.class.getName(), opened.getComponent().getClassName());
            try (ActivityController<AdWallActivity> wall = Robolectric.buildActivity(AdWallActivity.class, opened).setup()) {
                ViewGroup content = wall.get().findViewById(android.R.id.content);
                RecyclerView list = ((AdListViewImpl) content.getChildAt(0)).getRecyclerView();
                await(() -> list.getChildCount() == 2);
                assertEquals("Math drills", title(list, 0));
                assertEquals("Vocab cards", title(list, 1));
                // The points shown for 7002 are the third argument it was put with, 80.
                assertEquals("80", ((TextView) list.getChildAt(1).findViewById(R.id.com_tnk_off_item_point)).getText().toString());

                // A second tap while the first is handled is dropped.
                list.getChildAt(1).performClick();
                list.getChildAt(1).performClick();
                await(() -> server.clicks.size() == 1);
                JSONObject click = new JSONObject(server.clicks.get(0));
                assertEquals(7002, click.getLong("app_id"));
                assertEquals("student-9", click.getString("user"));
                Intent[] page = new Intent[1];
                await(() -> (page[0] = shadowOf(wall.get()).getNextStartedActivity()) != null);
                // After the click is reported, the offer's own link is opened as the data of the
                // next started intent.
                assertEquals("https://example.com/vocab", page[0].getDataString());
                // The 300 ms pause gives a late second click time to show up in clicks before the
                // count is checked.
                Thread.sleep(300);
                assertEquals(1, server.clicks.size());
            }
        }
    }

    @Test
    public void appStartStartsTnkOnceAndOfferwallCallsReuseIt() throws Exception {
        // TNK is started when the test's application is created, before any activity, and the test
        // waits for that single start.
        await(() -> server.starts.size() == 1);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            for (int i = 0; i < 2; i++) {
                DartExecutor.DartReply reply = dart.callFromDart(CHANNEL, "showTnkOfferwall", Map.of("userKey", "student-9"));
                await(reply::isAnswered);
                assertEquals(true, reply.value);
            }
            assertEquals(1, server.starts.size());
            // The start request's JSON carries the app's package name.
            assertEquals("com.briletia.passiontimerscoped", new JSONObject(server.starts.get(0)).getString("package"));

            DartExecutor.DartReply noUser = dart.callFromDart(CHANNEL, "showTnkOfferwall", Map.of("userKey", ""));
            // errorCode is read without awaiting, so an empty userKey must be refused at once.
            assertEquals("INVALID_ARGUMENT", noUser.errorCode);
            // One offerwall at a time: a call made while one is opening answers false.
            DartExecutor.DartReply first = dart.callFromDart(CHANNEL, "showTnkOfferwall", Map.of("userKey", "student-9"));
            // The second call's value is read without awaiting, so false must come back at once,
            // before the first call is answered.
            assertEquals(false, dart.callFromDart(CHANNEL, "showTnkOfferwall", Map.of("userKey", "student-9")).value);
            await(first::isAnswered);
            assertEquals(true, first.value);
        }
    }

    /**
     * Reads the title text of an attached row, so only rows currently laid out in the list can be
     * read.
     */
    static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.com_tnk_off_item_title)).getText().toString();
    }

    /**
     * Checks the condition, then up to 500 times idles the main looper, sleeps 20 ms and checks
     * again, about 10 s of sleeping in all. It fails if the condition never holds. Idling lets
     * posted main-thread work run, which sleeping alone would not.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
