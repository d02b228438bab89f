package com.briletia.passiontimerscoped.advertise.daro;

import static com.briletia.passiontimerscoped.advertise.daro.DaroAdsTest.until;
import static org.junit.Assert.assertEquals;




import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.android.gms.ads.stub.AdInventory;

import droom.daro.ad.stub.DaroAdServer;
import droom.daro.stub.DaroConfigServer;
import io.flutter.plugin.platform.PlatformView;

/**
 * The Daro platform views MainActivity registers, shown and driven from Dart, over the SDK that
 * MainActivity starts once for the process, against the configuration server DaroAdsTest starts.
 */
@RunWith(RobolectricTestRunner.class)
public class DaroViewsTest extends DaroAppFixture {
    /**
     * Ad-unit keys the configuration server serves. Each unit gets its own settings in putUnits,
     * and a test passes the key as a view's adKey.
     */
    static final String BANNER = "6512bd43-d9ca-46d1-8f4e-1a2b3c4d5e61";
    static final String REFRESHED_BANNER = "c20ad4d7-6fe9-4759-aa27-0c5e6f7a8b62";
    static final String EMPTY_BANNER = "c51ce410-c124-410e-8db5-7d8e9f0a1b63";
    static final String RTB_BANNER = "aab32389-22bc-4c56-9e2a-3b4c5d6e7f64";


    static void putUnits(DaroConfigServer server) throws Exception {
        // A refresh interval of 0 turns the banner's refresh off.
        server.putAdUnit(BANNER, "banner", Map.of("daroa", "ca-app-pub-banner"), 0);
        // An interval of 1 turns refresh on, so bannerRefreshesAfterItsUnitsRefreshInterval sees a
        // second onAdLoadSuccess without making another view.
        server.putAdUnit(REFRESHED_BANNER, "banner", Map.of("daroa", "ca-app-pub-banner-2"), 1);
        server.putAdUnit(EMPTY_BANNER, "banner", Map.of("daroa", "ca-app-pub-banner-empty"), 0);
        // The inventory never fills this AdMob unit, so every load of EMPTY_BANNER fails and the
        // view goes down its retry path.
        AdInventory.setEmpty("ca-app-pub-banner-empty", true);
        // This unit's AdMob waterfall names the RTB network's custom event.
        server.putAdUnit(RTB_BANNER, "banner", Map.of("daroa", "ca-app-pub-rtb-banner"), 0);
        AdInventory.setCustomEvent("ca-app-pub-rtb-banner", "droom.daro.a.bid.DaroCustomEvent", "rtb-banner");
    }

    /**
     * Gives the method names in the order dart.invocations() holds them, keeping only channels
     * that start with the prefix. All banner views share the "daro_banner_view_" prefix.
     */
    private List<String> dartMethods(String channelPrefix) {
        return dart.invocations().stream().filter(i -> i.channel.startsWith(channelPrefix))
                .map(i -> i.method).collect(Collectors.toList());
    }

    @Test
    public void bannerViewLoadsItsAdAndDartGetsItsEvents() throws Exception {
        PlatformView view = show("DARO_BANNER_VIEW", Map.of("adKey", BANNER, "placement", "home", "bannerSize", "banner"), 50);
        // The impression comes once the loaded ad is on screen.
        until(() -> dartMethods("daro_banner_view_").contains("onAdImpression"));
        // An exact list rules out a failure, or a second load, showing up before the impression.
        assertEquals(List.of("onAdLoadSuccess", "onAdImpression"), dartMethods("daro_banner_view_"));
        // The last invocation came from this view, so its channel is the one Dart calls isLoaded
        // on.
        String channel = dart.invocations().get(dart.invocations().size() - 1).channel;
        assertEquals(true, dart.callFromDart(channel, "isLoaded", null).value);
        view.dispose();
    }

    @Test
    public void bannerWhoseWaterfallNamesTheRtbNetworkShowsItsBid() throws Exception {
        // No test starts the RTB SDK here: the app's start does (the AdMob adapter's networks).
        try (DaroAdServer rtb = new DaroAdServer(DaroAdServer.DEFAULT_PORT)) {
            // Serves an HTML ad under the key putUnits gave the custom event. The try block closes
            // the server even when an assertion fails.
            rtb.putAd("rtb-banner", "<html><body>Study banner</body></html>", 1.5, 320, 50, "DaroNetwork");
            PlatformView view = show("DARO_BANNER_VIEW", Map.of("adKey", RTB_BANNER, "placement", "home", "bannerSize", "banner"), 50);
            until(() -> dartMethods("daro_banner_view_").contains("onAdImpression"));
            assertEquals(List.of("onAdLoadSuccess", "onAdImpression"), dartMethods("daro_banner_view_"));
            assertEquals(1, rtb.requests.size());
            // The impression tracker reaches the server asynchronously, so the test waits for it
            // rather than asserting it.
            until(() -> rtb.trackerCalls.stream().anyMatch(c -> c.startsWith("/api/v1/advertisements/impression?")));
            view.dispose();
        }
    }

    @Test
    public void preloadedBannerIsShownByTheNextViewOfItsUnitWithoutAnotherLoad() throws Exception {
        PlatformView first = show("DARO_BANNER_VIEW", Map.of("adKey", BANNER), 50);
        until(() -> dartMethods("daro_banner_view_").contains("onAdLoadSuccess"));
        // The first invocation is the first view's onAdLoadSuccess, so its channel belongs to that
        // view.
        String channel = dart.invocations().get(0).channel;
        int loads = AdInventory.LOADS.get();
        assertEquals(null, dart.callFromDart(channel, "preloadAd", Map.of("adKey", BANNER)).value);
        // The preload costs exactly one more inventory load.
        until(() -> AdInventory.LOADS.get() == loads + 1);
        first.dispose();
        PlatformView second = show("DARO_BANNER_VIEW", Map.of("adKey", BANNER), 50);
        // The second view reports its own onAdLoadSuccess, making two in all. Because LOADS stays
        // at loads + 1, that ad came from the preload and not from a new load.
        until(() -> dartMethods("daro_banner_view_").stream().filter("onAdLoadSuccess"::equals).count() == 2);
        assertEquals(loads + 1, AdInventory.LOADS.get());
        second.dispose();
    }

    @Test
    public void bannerRefreshesAfterItsUnitsRefreshInterval() throws Exception {
        int loads = AdInventory.LOADS.get();
        PlatformView view = show("DARO_BANNER_VIEW", Map.of("adKey", REFRESHED_BANNER), 50);
        // Two successes are the first load plus one refresh.
        until(() -> dartMethods("daro_banner_view_").stream().filter("onAdLoadSuccess"::equals).count() == 2);
        // Each refresh asks the inventory for a new ad.
        assertEquals(2, AdInventory.LOADS.get() - loads);
        view.dispose();
    }

    @Test
    public void bannerWithNoFillIsReportedToDartAfterItsTenRetries() throws Exception {
        int loads = AdInventory.LOADS.get();
        PlatformView view = show("DARO_BANNER_VIEW", Map.of("adKey", EMPTY_BANNER), 50);
        // Ten retries with growing delays take about half a minute.
        for (int i = 0; i < 3 && !dartMethods("daro_banner_view_").contains("onAdLoadFail"); i++) {
            try { until(() -> dartMethods("daro_banner_view_").contains("onAdLoadFail")); } catch (AssertionError stillWaiting) { }
        }
        assertEquals(List.of("onAdLoadFail"), dartMethods("daro_banner_view_"));
        // Eleven is the first load plus the ten retries, all against the empty unit.
        assertEquals(11, AdInventory.LOADS.get() - loads);
        String channel = dart.invocations().get(0).channel;
        // After the final failure, the view tells Dart that no ad is loaded.
        assertEquals(false, dart.callFromDart(channel, "isLoaded", null).value);
        view.dispose();
    }
}
