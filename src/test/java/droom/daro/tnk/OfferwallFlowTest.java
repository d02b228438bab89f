/*
 * Drives the offerwall from the Flutter method channel to the list on screen, against an
 * OfferwallServer on OfferwallTest's port. openWall is the shared path: it calls showTnkOfferwall
 * as Dart would, builds the activity the app asked to start, and waits for the list rows. Each
 * test seeds offers with put, then changes what the server holds or makes its list fail. It then
 * checks the clicks the server logged, toasts, dialogs and the next started activity. The server
 * lives for the whole class, and after each test the TNK start-up state and the server's flag and
 * click log are reset.
 */
package droom.daro.tnk;

import static droom.daro.tnk.OfferwallTest.await;
import static droom.daro.tnk.OfferwallTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.tnkfactory.ad.AdListViewImpl;
import com.tnkfactory.ad.AdWallActivity;
import com.tnkfactory.ad.TenqubeDetailWebViewActivity;
import com.tnkfactory.ad.repository.db.AdItemRoomDbImpl;
import com.tnkfactory.ad.rwd.data.constants.ErrorCodes;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The offerwall's join flow and its cache, opened from Dart as the app does, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallFlowTest {
    static OfferwallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new OfferwallServer(OfferwallTest.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * The server is shared by every test in the class, so its failList flag and click log are
     * reset here. Each test removes its own offers in its finally block.
     */
    @After
    public void endProcess() throws Exception {
        TnkInitializer.instance = null;
        server.failList = false;
        server.clicks.clear();
    }

    /** Opens the offerwall through its channel and gives the offer list once it shows count rows. */
    static RecyclerView openWall(ActivityController<MainActivity> main, int count) throws Exception {
        // The reply arrives asynchronously; await idles the main looper until it is answered.
        DartExecutor.DartReply reply = main.get().getFlutterEngine().getDartExecutor()
                .callFromDart(OfferwallTest.CHANNEL, "showTnkOfferwall", Map.of("userKey", "student-9"));
        await(reply::isAnswered);
        // Robolectric records the started intent instead of launching it, so AdWallActivity is
        // built from that same intent.
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        AdWallActivity wall = Robolectric.buildActivity(AdWallActivity.class, opened).setup().get();
        // The list view is taken to be the first child of the wall's content view.
        RecyclerView list = ((AdListViewImpl) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0)).getRecyclerView();
        // Waits for exactly count attached rows. If that count is never reached, await fails after
        // its 500 tries.
        await(() -> list.getChildCount() == count);
        return list;
    }

    @Test
    public void offerWithDetailPageOpensItAfterTheJoinIsReported() throws Exception {
        server.put(7101, "Reading log", 30, "P", "https://example.com/reading");
        // The extra true argument sets 7102 apart from 7101; per the test name, this is the offer
        // with a detail page.
        server.put(7102, "Grammar quiz", 50, "P", "https://example.com/grammar", true);
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            RecyclerView list = openWall(main, 2);
            assertEquals("Grammar quiz", title(list, 1));
            // Row 1 is 7102, as the title check shows. The click must reach the server before the
            // detail page is looked for.
            list.getChildAt(1).performClick();
            await(() -> server.clicks.size() == 1);
            assertEquals(7102, new JSONObject(server.clicks.get(0)).getLong("app_id"));
            AdWallActivity wall = (AdWallActivity) list.getContext();
            Intent[] page = new Intent[1];
            // The assignment inside the condition keeps the intent that was found for the checks
            // below.
            await(() -> (page[0] = shadowOf(wall).getNextStartedActivity()) != null);
            assertEquals(TenqubeDetailWebViewActivity.class.getName(), page[0].getComponent().getClassName());
            // The detail page is loaded from the local server with the offer's app id, not from
            // the offer's own link.
            assertEquals("http://localhost:" + OfferwallTest.PORT + "/ad/detail?app_id=7102", page[0].getStringExtra("url"));
        } finally {
            // Removing the offers in finally keeps a failed test from leaving them for the next
            // one.
            server.remove(7101);
            server.remove(7102);
        }
    }

    @Test
    public void listComesFromTheCacheWhileTheServerIsDownAndARefusedJoinShowsItsError() throws Exception {
        server.put(7201, "Essay outline", 40, "P", "https://example.com/essay");
        server.put(7202, "Flash cards", 20, "P", "https://example.com/cards");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            // This first open fills the cache from the working server.
            openWall(main, 2);
            // Down, the server would list neither; and what it holds has changed meanwhile.
            server.failList = true;
            server.remove(7201);
            // Both rows still show, and 7201 is among them even though the server dropped it, so
            // the rows come from the cache.
            RecyclerView cached = openWall(main, 2);
            assertEquals("Essay outline", title(cached, 0));
            assertEquals("Flash cards", title(cached, 1));

            // The server no longer holds the offer: it refuses the join, and no page opens.
            server.remove(7202);
            cached.getChildAt(1).performClick();
            // The expected toast text is taken from ErrorCodes itself rather than written out.
            await(() -> ErrorCodes.getErrorMessage(ErrorCodes.AD_REFUSED).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, server.clicks.size());
            assertNull(shadowOf((AdWallActivity) cached.getContext()).getNextStartedActivity());
        } finally {
            server.remove(7201);
            server.remove(7202);
        }
    }

    @Test
    public void offerNeedingTheAdvertisingIdIsNotJoinedWhileTheDeviceLimitsIt() throws Exception {
        // The Play services stand-in reports ad tracking limited.
        server.put(7301, "Vocab sprint", 60, "P", "https://example.com/sprint");
        // needAdid marks 7301 as an offer that needs the advertising id.
        server.needAdid(7301);
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            RecyclerView list = openWall(main, 1);
            list.getChildAt(0).performClick();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Only the opening of the dialog's message is matched.
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("광고ID 설정이 필요한 광고입니다."));
            // The 300 ms pause gives a click that must not happen time to reach the server before
            // clicks is checked.
            Thread.sleep(300);
            assertEquals(0, server.clicks.size());
        } finally {
            server.remove(7301);
        }
    }

    @Test
    public void serverDownWithNothingCachedShowsTheServerErrorAndNoAds() throws Exception {
        // Room refuses this call on the main thread, which the test runs on, so the tables are
        // cleared on another thread that is joined before the app starts.
        Thread clear = new Thread(() -> AdItemRoomDbImpl.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        clear.start();
        clear.join();
        server.failList = true;
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            // One row is expected even with no offers: it is the row whose no-ad text is checked
            // below.
            RecyclerView list = openWall(main, 1);
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("서버 요청 시 오류가 발생하였습니다", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertEquals(((AdWallActivity) list.getContext()).getString(R.string.com_tnk_off_no_ad), ((TextView) list.getChildAt(0).findViewById(R.id.com_tnk_adlist_popular_script)).getText().toString());
        }
    }
}
