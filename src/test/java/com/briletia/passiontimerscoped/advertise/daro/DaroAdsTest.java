/*
 * Drives the Daro interstitial and reward channels that MainActivity registers from Dart, and also
 * uses the SDK's app-open manager and interstitial loader directly. One DaroConfigServer on port
 * 47132 is opened once and holds the units of this class and of the other Daro test classes. Each
 * test starts MainActivity through startApp, which waits for the SDK's routing before any ad call.
 * until is the shared wait, idling the main looper and sleeping while the SDK works on background
 * threads. AdInventory.LOADS, read before and after a call, shows how many network loads that call
 * made.
 */
package com.briletia.passiontimerscoped.advertise.daro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.briletia.passiontimerscoped.DeclaredProviders;
import com.briletia.passiontimerscoped.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.stub.MaxInventory;
import com.google.android.gms.ads.stub.AdInventory;

import droom.daro.DaroCoreSDK;
import droom.daro.ad.stub.DaroAdServer;
import droom.daro.core.adunit.DaroAppOpenAdUnit;
import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.core.listener.DaroAppOpenAdListener;
import droom.daro.core.listener.DaroAppOpenAdLoaderListener;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.adunit.DaroInterstitialAdUnit;
import droom.daro.core.listener.DaroInterstitialAdLoaderListener;
import droom.daro.core.model.DaroAppOpenAd;
import droom.daro.core.model.DaroError;
import droom.daro.core.model.DaroErrorCode;
import droom.daro.core.model.DaroInterstitialAd;
import droom.daro.loader.DaroInterstitialAdLoader;
import droom.daro.core.model.DaroMediationType;
import droom.daro.stub.DaroConfigServer;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * The Daro ad channels MainActivity registers, played from Dart, over the SDK that MainActivity
 * starts. The SDK is a process-wide singleton, so it starts once for the class, against one
 * configuration server that holds every unit the tests use.
 */
@RunWith(RobolectricTestRunner.class)
public class DaroAdsTest {
    static final String INTERSTITIAL = "com.briletia.passiontimerscoped/daro_interstitial_ad";
    static final String REWARD = "com.briletia.passiontimerscoped/daro_reward_ad";
    static final String ADMOB_INTERSTITIAL = "8f14e45f-ceea-467f-a8d4-6a2f1c0b9e11";
    static final String MAX_REWARDED = "c9f0f895-fb98-4b91-9f5d-3d2c8e1a7b22";
    static final String EMPTY_REWARDED = "45c48cce-2e2d-4fbd-8f6a-6c1b7d9e0a33";
    static final String ADMOB_APP_OPEN = "d3d94468-02a4-4b3a-b5c2-0f8e7a6c5d44";
    static final String RTB_INTERSTITIAL = "6512bd43-d9ca-4a6e-8b7f-1c2d3e4f5a55";
    static final String RTB_REWARDED = "c20ad4d7-6fe9-4759-aa27-0c5d6e7f8a66";

    /**
     * Static so it outlives each test instance; the null check in startServer keeps a second call
     * from opening port 47132 again.
     */
    static DaroConfigServer server;
    private ActivityController<MainActivity> controller;
    private DartExecutor dart;

    /** One server for the process, holding the units of DaroViewsTest too: the SDK it serves starts once. */
    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null) return;
        server = new DaroConfigServer(47132);
        DaroViewsTest.putUnits(server);
        DaroNativeTest.putUnits(server);
        DaroLightPopupTest.putUnits(server);
        // Each unit maps its id to an ad format and to network ids; the ca-app-pub ids are the
        // keys AdInventory works with, as setEmpty below shows.
        server.putAdUnit(ADMOB_INTERSTITIAL, "interstitial", Map.of("daroa", "ca-app-pub-inter"), 30);
        server.putAdUnit(MAX_REWARDED, "rewarded_video", Map.of("darom", "max-rewarded"), 30);
        server.putAdUnit(EMPTY_REWARDED, "rewarded_video", Map.of("daroa", "ca-app-pub-empty"), 30);
        server.putAdUnit(ADMOB_APP_OPEN, "app_open", Map.of("daroa", "ca-app-pub-appopen"), 30);
        // These units' MAX waterfalls name the RTB network's adapter.
        server.putAdUnit(RTB_INTERSTITIAL, "interstitial", Map.of("darom", "max-app-rtb-inter"), 30);
        server.putAdUnit(RTB_REWARDED, "rewarded_video", Map.of("darom", "max-app-rtb-rewarded"), 30);
        // Gives the two MAX unit ids a custom network with the adapter class, an app key and the
        // ad ids rtb-inter and rtb-rewarded, which the RTB test's DaroAdServer serves.
        MaxInventory.setCustomNetwork("max-app-rtb-inter", "droom.daro.m.bid.DaroMediationAdapter", "rtb-app-key", "rtb-inter");
        MaxInventory.setCustomNetwork("max-app-rtb-rewarded", "droom.daro.m.bid.DaroMediationAdapter", "rtb-app-key", "rtb-rewarded");
        server.putWeight("daro", 1.0);
        // The unit behind EMPTY_REWARDED now gets no fill on every load, which the retry test
        // counts.
        AdInventory.setEmpty("ca-app-pub-empty", true);
    }

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Checks that the app's configured address points at this server before starting, so a
        // mismatch fails here rather than as a load timeout.
        assertEquals("http://localhost:47132/", app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("DARO_BASE_URL"));
        controller = startApp();
        dart = controller.get().getFlutterEngine().getDartExecutor();
    }

    /** Starts MainActivity (and with it the SDK) as a device would, and waits for the SDK's routing. */
    static ActivityController<MainActivity> startApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A device has an Android id, which Robolectric leaves unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        DeclaredProviders.install();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Starting the activity also starts the SDK; waiting for its current routing value to
        // become true keeps tests from loading ads before the SDK is ready.
        until(() -> DaroCoreSDK.INSTANCE.getCurrentRouting().getValue());
        return controller;
    }

    @After
    public void tearDown() {
        // Only the activity is closed; the server stays open for the rest of the process.
        controller.close();
    }

    /** Runs the main looper until the condition holds (the SDK also works on background threads). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of an idle plus a 20 ms sleep, about 20 seconds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a condition met in the last round
        // passes and a timeout fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void startInitialisesBothAdaptersFromTheConfigurationServer() {
        assertTrue(DaroCoreSDK.adapters.containsKey(DaroMediationType.Daro));
        assertTrue(DaroCoreSDK.adapters.containsKey(DaroMediationType.DaroM));
        // The first request the server received is the SDK's init call, and the app key it
        // recorded is the one the app sends.
        assertTrue(server.requests.toString(), server.requests.get(0).startsWith("GET /api/v2/sdk/init?"));
        assertEquals("5a0c7e2e-3f4b-4c61-9d7a-2b1f0e8c4d10", server.appKeys.get(0));
    }

    @Test
    public void interstitialShowLoadsThroughAdMobAndShowsTheAd() throws Exception {
        // The interstitial show answers only after loading, so until waits for the reply; true
        // means the ad was shown.
        DartExecutor.DartReply reply = dart.callFromDart(INTERSTITIAL, "show", Map.of("unitId", ADMOB_INTERSTITIAL));
        until(reply::isAnswered);
        assertEquals(true, reply.value);
        // The ad is on screen; closing it lets the next show start a new load.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // With no unitId, show fails at once with NO_UNIT instead of loading.
        assertEquals("NO_UNIT", dart.callFromDart(INTERSTITIAL, "show", Map.of()).errorCode);
    }

    private List<String> dartEvents(String channel) {
        // Renders each Dart call as its method followed, when there are arguments, by a space and
        // the arguments' toString, e.g. "onAdShown" or "onAdLoadSuccess {adKey=...,
        // placement=reward_ad}".
        return dart.invocations().stream().filter(i -> i.channel.equals(channel))
                .map(i -> i.method + (i.arguments == null ? "" : " " + i.arguments)).collect(Collectors.toList());
    }

    @Test
    public void rewardedAdLoadsThroughMaxShowsAndEarnsItsReward() throws Exception {
        // Before any load, show has no ad to use and fails with NO_AD.
        assertEquals("NO_AD", dart.callFromDart(REWARD, "showRewardedAd", Map.of()).errorCode);
        DartExecutor.DartReply load = dart.callFromDart(REWARD, "loadRewardedAd", Map.of("unitId", MAX_REWARDED));
        until(load::isAnswered);
        assertEquals(true, load.value);
        assertEquals(true, dart.callFromDart(REWARD, "isAdLoaded", null).value);

        // The userId and customData travel with the show; the check below finds the userId in the
        // AppLovin SDK's settings.
        assertEquals(true, dart.callFromDart(REWARD, "showRewardedAd", Map.of("userId", "user-7", "customData", "streak")).value);
        shadowOf(Looper.getMainLooper()).idle();
        // The user id reaches MAX, which shows the ad and grants its reward; closing it ends the show.
        assertEquals("user-7", AppLovinSdk.getInstance(controller.get()).getSettings().getUserIdentifier());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The full sequence Dart sees: one load success with the unit id as adKey, then shown, the
        // reward of 10 coins and the dismissal.
        assertEquals(List.of("onAdLoadSuccess {adKey=" + MAX_REWARDED + ", placement=reward_ad}", "onAdShown",
                "onEarnedReward {amount=10, type=coins}", "onAdDismissed"), dartEvents(REWARD));
        // After dismissal the shown ad is spent, so isAdLoaded turns false.
        assertEquals(false, dart.callFromDart(REWARD, "isAdLoaded", null).value);
    }

    @Test
    public void rtbAdsThroughMaxLoadInTheForegroundActivityShowAndTrackTheirBids() throws Exception {
        // The RTB server on its default port lives only for this test; try-with-resources closes
        // it even when an assertion fails.
        try (DaroAdServer rtb = new DaroAdServer(DaroAdServer.DEFAULT_PORT)) {
            // Each putAd stores markup under an ad id given to MaxInventory.setCustomNetwork in
            // startServer, together with numbers and a network name; the interstitial gets HTML,
            // the rewarded one a VAST video.
            rtb.putAd("rtb-inter", "<html><body>Study ad</body></html>", 2.5, 320, 480, "DaroNetwork");
            rtb.putAd("rtb-rewarded", "<VAST version=\"4.0\"><Ad><InLine><Creatives><Creative><Linear><Duration>00:00:03</Duration>"
                    + "<MediaFiles><MediaFile type=\"video/mp4\">http://localhost/v.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>", 4.0, 320, 480, "DaroNetwork");
            // The plugins make the MAX ads with the application context.
            DartExecutor.DartReply shown = dart.callFromDart(INTERSTITIAL, "show", Map.of("unitId", RTB_INTERSTITIAL));
            until(shown::isAnswered);
            assertEquals(true, shown.value);
            // The show's reply comes before the impression is tracked, so the test waits for the
            // impression call carrying bidId=bid-1; the rewarded ad's later wait is for bid-2.
            until(() -> rtb.trackerCalls.stream().anyMatch(c -> c.startsWith("/api/v1/advertisements/impression?") && c.contains("bidId=bid-1")));
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();

            DartExecutor.DartReply load = dart.callFromDart(REWARD, "loadRewardedAd", Map.of("unitId", RTB_REWARDED));
            until(load::isAnswered);
            assertEquals(true, load.value);
            assertEquals(true, dart.callFromDart(REWARD, "showRewardedAd", Map.of()).value);
            until(() -> rtb.trackerCalls.stream().anyMatch(c -> c.startsWith("/api/v1/advertisements/impression?") && c.contains("bidId=bid-2")));
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the presence of the reward event is checked, not the order of the other events.
            assertTrue(dartEvents(REWARD).toString(), dartEvents(REWARD).contains("onEarnedReward {amount=10, type=coins}"));
        }
    }

    @Test
    public void unknownUnitFailsAtOnceWithoutAskingANetwork() throws Exception {
        // LOADS before and after shows the unknown unit is refused without any network load; its
        // reply is false.
        int loads = AdInventory.LOADS.get();
        DartExecutor.DartReply reply = dart.callFromDart(INTERSTITIAL, "show", Map.of("unitId", "0b7e1c52-5d0a-4f7e-9a1c-unknown00000"));
        until(reply::isAnswered);
        assertEquals(false, reply.value);
        assertEquals(loads, AdInventory.LOADS.get());
    }

    @Test
    public void noFillIsRetriedFiveTimesThenReportedToDart() throws Exception {
        int loads = AdInventory.LOADS.get();
        DartExecutor.DartReply load = dart.callFromDart(REWARD, "loadRewardedAd", Map.of("unitId", EMPTY_REWARDED));
        until(load::isAnswered);
        assertEquals(false, load.value);
        // Six loads: the first attempt plus five retries, all without fill, before Dart hears of
        // the failure.
        assertEquals(6, AdInventory.LOADS.get() - loads);
        // Dart receives a single failure event after the retries, not one per attempt.
        assertEquals(List.of("onAdLoadFail {errorCode=3, errorMessage=No fill.}"), dartEvents(REWARD));
        assertEquals(false, dart.callFromDart(REWARD, "isAdLoaded", null).value);
    }

    @Test
    public void appOpenAdManagerPreloadsOnStartAndShowsTheAdOnce() throws Exception {
        // The app makes no app-open call; this is the SDK's own example of one.
        List<String> events = new ArrayList<>();
        // One events list collects the callbacks of both managers, so the failing manager's event
        // is the sixth; building a manager starts its preload.
        DaroAppOpenAdManager manager = new DaroAppOpenAdManager.Builder(RuntimeEnvironment.getApplication())
                .setAdUnit(new DaroAppOpenAdUnit(ADMOB_APP_OPEN))
                .setAppOpenAdLoaderListener(new DaroAppOpenAdLoaderListener() {
                    @Override public void onAdLoadSuccess(DaroAppOpenAd ad, DaroAdInfo adInfo) {}
                    @Override public void onAppOpenAdLoaded(DaroAdInfo adInfo) { events.add("loaded " + adInfo.getNetworkName()); }
                })
                .setAppOpenAdListener(new DaroAppOpenAdListener() {
                    @Override public void onShown(DaroAdInfo adInfo) { events.add("shown"); }
                    @Override public void onAdImpression(DaroAdInfo adInfo) { events.add("impression"); }
                    @Override public void onDismiss(DaroAdInfo adInfo) { events.add("dismissed"); }
                })
                .build();
        until(() -> !events.isEmpty());
        assertTrue(manager.isAdAvailable());
        assertTrue(manager.showIfAvailable(controller.get()));
        shadowOf(Looper.getMainLooper()).idle();
        // Once dismissed, the shown ad is spent and the next one is preloaded.
        ShadowDialog.getLatestDialog().dismiss();
        // The fifth event is the load that replaces the spent ad, so waiting for five covers it.
        until(() -> events.size() == 5);
        assertEquals(List.of("loaded AdMob Network", "shown", "impression", "dismissed", "loaded AdMob Network"), events);
        manager.destroy();

        // With no fill, the preload's failure reaches the loader listener.
        AdInventory.setEmpty("ca-app-pub-appopen", true);
        // The app-open inventory is emptied just above, so this manager's preload gets no fill.
        try {
            DaroAppOpenAdManager failing = new DaroAppOpenAdManager.Builder(RuntimeEnvironment.getApplication())
                    .setAdUnit(new DaroAppOpenAdUnit(ADMOB_APP_OPEN))
                    .setAppOpenAdLoaderListener(new DaroAppOpenAdLoaderListener() {
                        @Override public void onAdLoadSuccess(DaroAppOpenAd ad, DaroAdInfo adInfo) {}
                        @Override public void onAdLoadFail(DaroError error) { events.add("failed " + error.getErrorMessage()); }
                    })
                    .build();
            until(() -> events.size() == 6);
            assertEquals("failed No fill.", events.get(5));
            failing.destroy();
        } finally {
            // Restored in finally so later tests still get app-open ads.
            AdInventory.setEmpty("ca-app-pub-appopen", false);
        }
    }

    @Test
    public void loadBeforeInitFailsAtOnceWithNotInitialized() {
        // As before the first Daro.init: the start gate is still open.
        DaroCoreSDK.INSTANCE.setInitAllowed(true);
        // Reopening the init gate puts the SDK back in its state before init; finally closes it
        // again so later tests see the started SDK.
        try {
            List<DaroErrorCode> errors = new ArrayList<>();
            int loads = AdInventory.LOADS.get();
            DaroInterstitialAdLoader loader = new DaroInterstitialAdLoader(controller.get(), new DaroInterstitialAdUnit(ADMOB_INTERSTITIAL));
            loader.setListener(new DaroInterstitialAdLoaderListener() {
                @Override public void onAdLoadSuccess(DaroInterstitialAd ad, DaroAdInfo adInfo) {}
                @Override public void onAdLoadFail(DaroError error) { errors.add(error.getErrorCodeName()); }
            });
            // The failure arrives during load() itself, so errors is checked right after without
            // until.
            loader.load();
            assertEquals(List.of(DaroErrorCode.NOT_INITIALIZED), errors);
            // No network load was made.
            assertEquals(loads, AdInventory.LOADS.get());
        } finally {
            DaroCoreSDK.INSTANCE.setInitAllowed(false);
        }
    }
}
