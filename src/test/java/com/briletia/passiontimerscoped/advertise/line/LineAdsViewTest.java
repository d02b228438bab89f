/*
 * Runs MainActivity under Robolectric against a LineAdsServer that listens on the port named in
 * the app's manifest meta-data, so the ad SDK inside the app reaches it. Each test creates the
 * LINE view through the Flutter engine's platform-view registry and attaches it, which starts a
 * load. It then polls what the server recorded: tracking calls, beacons, errors, logs and config
 * syncs. Polling runs the main looper between checks so the SDK's callbacks are handled. setUp
 * starts and fills the server before it builds the activity, and tearDown closes the activity
 * first, then the server.
 */
package com.briletia.passiontimerscoped.advertise.line;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.elvovia.ad.FiveAdLoader;
import com.elvovia.ad.stub.LineAdsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.flutter.plugin.platform.PlatformView;

/** The LINE ads view from the running phone app, against the local ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LineAdsViewTest {
    private LineAdsServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private String url;

    @Before
    public void setUp() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        url = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.elvovia.ad.AD_SERVER");
        server = new LineAdsServer(URI.create(url).getPort());
        server.put("study-slot", Map.of("title", "Focus planner", "description", "Plan your study day",
                "advertiser", "Maker", "landingUrl", "https://example.com/l", "color", "3366CC"));
        // The server is already up and holds its ad when the activity starts, because the app's
        // start makes the SDK's first data sync against it (the SDK_INITIALIZED sync checked
        // below).
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.close();
        server.close();
    }

    @Test
    public void viewLoadsAndShowsTheAdOfItsSlot() {
        PlatformView view = create("study-slot");
        View card = view.getView().findViewById(R.id.lineAdContainer);
        // Nothing loads until the view is attached, so the ad card stays GONE until then.
        assertEquals(View.GONE, card.getVisibility());
        view.onFlutterViewAttached(view.getView());
        ImageView image = view.getView().findViewById(R.id.lineAdImage);
        // A drawable on the image marks the ad as rendered, and by then the card has been made
        // visible.
        await(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Focus planner", ((TextView) card.findViewById(R.id.lineAdTitle)).getText().toString());
        assertEquals("Maker", ((TextView) card.findViewById(R.id.lineAdAdvertiser)).getText().toString());
        assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        await(() -> server.tracked().contains("impression study-slot"));
        // The SDK's own impression beacon, after the data sync it made at start.
        await(() -> server.beacons().contains("1 study-slot"));
        // The first sync the server recorded is the one the SDK made at start.
        assertEquals("SDK_INITIALIZED", server.syncs().get(0));

        // A click opens the landing URL as an activity whose data is that URL, and it tracks a
        // click.
        card.performClick();
        assertEquals("https://example.com/l", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        await(() -> server.tracked().contains("click study-slot"));
        // Only the impression and the click were tracked. No viewable event was tracked, since the
        // view was never in a window.
        assertEquals(2, server.tracked().size());
        // Off screen (in no window) the ad was not viewable: no viewable impression beacon.
        assertEquals(List.of("1 study-slot"), server.beacons());
    }

    @Test
    public void viewCollapsesWhenTheServerHasNoAdOrItsImageFails() {
        // An ad whose image the server cannot give is not shown either.
        server.put("imageless-slot", Map.of("title", "Broken", "description", "-", "advertiser", "-", "landingUrl", "https://example.com/b"));
        for (String slot : new String[] {"empty-slot", "imageless-slot"}) {
            PlatformView view = create(slot);
            view.onFlutterViewAttached(view.getView());
            // The whole view root collapses, not only the card inside it.
            await(() -> view.getView().getVisibility() == View.GONE);
            assertEquals(View.GONE, view.getView().findViewById(R.id.lineAdContainer).getVisibility());
        }
        // No fill is no error; the image that failed is reported, as an error beacon and a log line.
        await(() -> server.errors().size() == 1 && server.logs().size() == 1);
        assertTrue(server.errors().get(0).endsWith(" imageless-slot"));
        assertTrue(server.logs().get(0).contains("\"slot\":\"imageless-slot\""));
    }

    @Test
    public void viewOnScreenReportsAViewableImpression() {
        PlatformView view = create("study-slot");
        // Adding the view to the activity's content puts it in a window, which it must be in to
        // count as viewable.
        activity.addContentView(view.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.onFlutterViewAttached(view.getView());
        // Viewability is sampled on the main looper's clock: let it run until a second on screen.
        long end = System.currentTimeMillis() + 10000;
        while (!server.beacons().contains("2 study-slot") || !server.tracked().contains("viewable study-slot")) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
        // The viewable beacon comes on top of the plain impression beacon, not in place of it.
        assertTrue(server.beacons().contains("1 study-slot"));
    }

    @Test
    public void signalCollectorRefusesUndeliverableSlotsAndGdprUsersAfterTheSync() {
        // The server holds an ad for the slot, but its synced media config does not deliver there.
        server.block("study-slot");
        PlatformView blocked = create("study-slot");
        // Gets the SDK core for the same URL and app id as the view, and waits until its signal
        // collector has synced. Until then lastSyncTime is 0 and the blocking config is not yet in
        // place.
        FiveAdLoader.Core sdk = FiveAdLoader.core(activity.getApplicationContext(), url, "app-1");
        await(() -> sdk.signalCollector.lastSyncTime != 0);
        blocked.onFlutterViewAttached(blocked.getView());
        await(() -> blocked.getView().getVisibility() == View.GONE);
        // The refusal reaches the server as an error beacon, and the view stays collapsed.
        await(() -> server.errors().contains("24 study-slot"));

        // A user GDPR applies to (TCF consent stored by the app) gets no ad for any slot.
        server.put("other-slot", Map.of("title", "T", "description", "D", "advertiser", "A", "landingUrl", "https://example.com/o", "color", "00AA00"));
        // commit() writes synchronously, so the consent value is stored before the next view
        // loads.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("IABTCF_gdprApplies", 1).commit();
        PlatformView gdpr = create("other-slot");
        gdpr.onFlutterViewAttached(gdpr.getView());
        await(() -> gdpr.getView().getVisibility() == View.GONE);
        await(() -> server.errors().contains("23 other-slot"));
        assertEquals(View.GONE, gdpr.getView().findViewById(R.id.lineAdContainer).getVisibility());
        // Neither refused slot sent any beacon.
        assertTrue(server.beacons().isEmpty());
    }

    @Test
    public void staleConfigIsSyncedAgainAndTheSyncSweepsTheCacheOfClosedAds() throws Exception {
        // A stale-after of 0 makes every config outdated at once, so each load asks for a sync
        // with CONFIG_OUTDATED.
        server.staleAfter(0);
        server.put("other-slot", Map.of("title", "T", "description", "D", "advertiser", "A", "landingUrl", "https://example.com/o", "color", "00AA00"));
        PlatformView kept = create("study-slot");
        FiveAdLoader.Core sdk = FiveAdLoader.core(activity.getApplicationContext(), url, "app-1");
        await(() -> sdk.signalCollector.lastSyncTime != 0);
        // The SDK's image cache keeps one file per ad image.
        File cache = new File(activity.getCacheDir(), "five_ad_cache");
        PlatformView closed = create("other-slot");
        for (PlatformView view : new PlatformView[] {kept, closed}) {
            view.onFlutterViewAttached(view.getView());
            ImageView image = view.getView().findViewById(R.id.lineAdImage);
            await(() -> image.getDrawable() != null);
        }
        // Both ads' images are in the cache before the sweep is tested.
        await(() -> cache.list().length == 2);
        // Each load found the config stale and asked for a sync.
        assertTrue(server.syncs().contains("CONFIG_OUTDATED"));

        // Disposing the view closes its ad, which makes that ad's cached image eligible for
        // removal at the next sync.
        closed.dispose();
        int syncs = server.syncs().size();
        PlatformView next = create("study-slot");
        next.onFlutterViewAttached(next.getView());
        // The next load's sync sweeps the cache down to the image of the ad that is still open.
        await(() -> server.syncs().size() > syncs && cache.list().length == 1);
        // What stays is the shown ad's image.
        try (InputStream image = URI.create(url).resolve("/res/study-slot.png").toURL().openStream()) {
            // The file left behind holds exactly the bytes the server serves for study-slot's
            // image.
            assertArrayEquals(image.readAllBytes(), Files.readAllBytes(new File(cache, cache.list()[0]).toPath()));
        }

        // A download still under way into the kept file's part file outlives the next sweep.
        File part = new File(cache, cache.list()[0] + ".part");
        File stray = new File(cache, "stray");
        Files.write(part.toPath(), new byte[] {1});
        Files.write(stray.toPath(), new byte[] {1});
        PlatformView again = create("study-slot");
        again.onFlutterViewAttached(again.getView());
        // The sweep removes the unrelated stray file but leaves the part file in place.
        await(() -> !stray.exists());
        assertTrue(part.exists());
    }

    private PlatformView create(String slotId) {
        // Goes through the engine's registry, so this also proves MainActivity registered a
        // factory for LINE_ADS_VIEW_TYPE. An unregistered type fails assertNotNull.
        PlatformView view = activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                .create(activity, "LINE_ADS_VIEW_TYPE", Map.of("appId", "app-1", "slotId", slotId));
        assertNotNull(view);
        return view;
    }

    /** Runs the main looper until the ad server's answer has been handled. */
    private static void await(BooleanSupplier condition) {
        // Gives the condition 5 s. Each pass idles the main looper, then sleeps 10 ms so that
        // server I/O on other threads can finish.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure instead of ignoring it.
            throw new AssertionError(e);
        }
    }
}
