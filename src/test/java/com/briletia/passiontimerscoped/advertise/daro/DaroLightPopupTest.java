/*
 * Tests send calls on the light popup method channel from Dart through the fixture's DartExecutor
 * and check how MainActivity answers them. preload holds one ad. show uses the held ad, waits for
 * a running preload or loads a new ad. Preload stages go back to Dart as onPreloadEvent calls.
 * AdInventory.LOADS counts GMA loads, so a test can tell whether show loaded a fresh ad. popup()
 * returns a dialog only while it is showing, which lets tests check for a shown popup as well as
 * for none.
 */
package com.briletia.passiontimerscoped.advertise.daro;

import static com.briletia.passiontimerscoped.advertise.daro.DaroAdsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.briletia.passiontimerscoped.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.android.gms.ads.stub.AdInventory;

import droom.daro.core.adunit.DaroLightPopupAdUnit;
import droom.daro.core.listener.DaroLightPopupAdListener;
import droom.daro.core.listener.DaroLightPopupAdLoaderListener;
import droom.daro.core.model.DaroAdDisplayFailError;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroLightPopupAd;
import droom.daro.core.model.DaroLightPopupAdOptions;
import droom.daro.loader.DaroLightPopupAdLoader;
import droom.daro.stub.DaroConfigServer;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * The Daro light popup channel MainActivity registers, played from Dart over the SDK MainActivity
 * starts, against the configuration server DaroAdsTest starts for the process.
 */
@RunWith(RobolectricTestRunner.class)
public class DaroLightPopupTest extends DaroAppFixture {
    /**
     * Channel name shared by the preload and show calls and by the onPreloadEvent invocations the
     * app sends back.
     */
    static final String CHANNEL = "com.briletia.passiontimerscoped/daro_light_popup_ad";
    /** The app's own key of its light popup, which preload and a show without unitId use. */
    static final String APP_KEY = "YOUR_DARO_LIGHT_POPUP_AD_KEY";
    /**
     * A second light popup unit whose GMA unit putUnits marks empty, used for the no-fill show.
     */
    static final String EMPTY_POPUP = "a87ff679-a2f3-471d-8a1b-2c3d4e5f6a81";


    /**
     * Registers each key as a light_popup unit backed by one GMA unit under the network key daroa,
     * and makes the GMA unit behind EMPTY_POPUP return no fill.
     */
    static void putUnits(DaroConfigServer server) throws Exception {
        server.putAdUnit(APP_KEY, "light_popup", Map.of("daroa", "ca-app-pub-popup"), 30);
        server.putAdUnit(EMPTY_POPUP, "light_popup", Map.of("daroa", "ca-app-pub-popup-empty"), 30);
        AdInventory.setEmpty("ca-app-pub-popup-empty", true);
    }

    /**
     * Invocations the app made on Dart over this channel, each formatted as method plus arguments
     * map, e.g. onPreloadEvent {stage=loaded}.
     */
    private List<String> preloadEvents() {
        return dart.invocations().stream().filter(i -> i.channel.equals(CHANNEL))
                .map(i -> i.method + " " + i.arguments).collect(Collectors.toList());
    }

    /**
     * getLatestDialog can return a dismissed dialog, so a dialog counts only while it is showing.
     */
    private static Dialog popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void preloadedPopupIsShownAtOnceAndItsCloseButtonDismissesIt() throws Exception {
        // preload answers true when it starts a load; its two events are requested, then loaded.
        assertEquals(true, dart.callFromDart(CHANNEL, "preload", null).value);
        until(() -> preloadEvents().size() == 2);
        // Only one ad is held at a time.
        assertEquals(false, dart.callFromDart(CHANNEL, "preload", null).value);
        // Load count taken before show, so the test can confirm that show uses the held ad without
        // a new GMA load.
        int loads = AdInventory.LOADS.get();

        DartExecutor.DartReply show = dart.callFromDart(CHANNEL, "show", Map.of());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, show.value);
        assertEquals(loads, AdInventory.LOADS.get());
        // Showing the held ad adds a used stage, and LOADS is unchanged.
        assertEquals(List.of("onPreloadEvent {stage=requested}", "onPreloadEvent {stage=loaded}", "onPreloadEvent {stage=used}"),
                preloadEvents());
        Dialog dialog = popup();
        assertEquals("Study Planner", ((TextView) dialog.findViewById(R.id.viewTitle)).getText().toString());
        // The unit's popup style is "standard": the close button sits under the call to action.
        assertEquals(View.GONE, dialog.findViewById(R.id.viewCloseBtnIcon).getVisibility());
        // A second popup is not stacked on the shown one.
        assertEquals(false, dart.callFromDart(CHANNEL, "show", Map.of("unitId", APP_KEY)).value);

        // The standard style's close button under the call to action dismisses the dialog.
        dialog.findViewById(R.id.viewButtonClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Dismissed, the popup is gone: the next show loads a new ad and shows it.
        DartExecutor.DartReply again = dart.callFromDart(CHANNEL, "show", Map.of());
        until(again::isAnswered);
        assertEquals(true, again.value);
        shadowOf(Looper.getMainLooper()).idle();
        // A different dialog instance now shows, and LOADS rose by exactly one for it.
        assertTrue(popup() != null && popup() != dialog);
        assertEquals(loads + 1, AdInventory.LOADS.get());
    }

    @Test
    public void showDuringAPreloadWaitsForThatAdInsteadOfLoadingAnother() throws Exception {
        // Baseline load count; the preload and the waiting show together must add only one.
        int loads = AdInventory.LOADS.get();
        assertEquals(true, dart.callFromDart(CHANNEL, "preload", null).value);
        // show arrives while the preload is still loading; it waits for that ad, so the events
        // read requested, then waited, and no second load happens.
        DartExecutor.DartReply show = dart.callFromDart(CHANNEL, "show", Map.of());
        until(show::isAnswered);
        assertEquals(true, show.value);
        assertEquals(List.of("onPreloadEvent {stage=requested}", "onPreloadEvent {stage=waited}"), preloadEvents());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = popup();
        assertTrue(dialog != null);
        assertEquals(loads + 1, AdInventory.LOADS.get());
        // The unit's configuration closes the popup by itself after 8 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void popupIsNotShownOnAFinishingActivityAndTheFailureIsReported() throws Exception {
        List<String> events = new ArrayList<>();
        // Uses the SDK loader directly rather than the channel, so the test can call show after
        // the activity starts finishing.
        DaroLightPopupAdLoader loader = new DaroLightPopupAdLoader(controller.get(), new DaroLightPopupAdUnit(APP_KEY, new DaroLightPopupAdOptions()));
        loader.setListener(new DaroLightPopupAdLoaderListener() {
            @Override public void onAdLoadSuccess(DaroLightPopupAd ad, DaroAdInfo adInfo) {
                ad.setListener(new DaroLightPopupAdListener() {
                    @Override public void onShown(DaroAdInfo info) { events.add("shown"); }
                    @Override public void onFailedToShow(DaroAdInfo info, DaroAdDisplayFailError error) { events.add("failed " + error.getMessage()); }
                });
                // finish() runs before show, so show reports onFailedToShow with the destroyed
                // message, onShown never runs and no dialog appears.
                controller.get().finish();
                ad.show(controller.get());
            }
        });
        loader.load();
        until(() -> !events.isEmpty());
        assertEquals(List.of("failed Popup or Activity is destroyed"), events);
        assertEquals(null, popup());
    }

    @Test
    public void preloadWithNoFillReportsTheErrorToDart() throws Exception {
        // The GMA unit behind APP_KEY is made empty for this preload only; the finally block
        // restores it so later loads in the process get fills again.
        AdInventory.setEmpty("ca-app-pub-popup", true);
        try {
            assertEquals(true, dart.callFromDart(CHANNEL, "preload", null).value);
            until(() -> preloadEvents().size() == 2);
            // The load_error stage carries the no-fill reason as its reason argument.
            assertEquals(List.of("onPreloadEvent {stage=requested}", "onPreloadEvent {stage=load_error, reason=No fill.}"), preloadEvents());
        } finally {
            AdInventory.setEmpty("ca-app-pub-popup", false);
        }
        // The failed preload holds nothing: the next one starts and loads.
        assertEquals(true, dart.callFromDart(CHANNEL, "preload", null).value);
        // Four events in all: the two from the failed preload, then requested and loaded from the
        // new one.
        until(() -> preloadEvents().size() == 4);
        assertEquals("onPreloadEvent {stage=loaded}", preloadEvents().get(3));
    }

    @Test
    public void popupWithNoFillShowsNothing() throws Exception {
        // show with an explicit unitId loads that unit; EMPTY_POPUP never fills, so the reply is
        // false, no dialog shows, and no preload stages reach Dart.
        DartExecutor.DartReply show = dart.callFromDart(CHANNEL, "show", Map.of("unitId", EMPTY_POPUP));
        until(show::isAnswered);
        assertEquals(false, show.value);
        assertEquals(null, popup());
        assertEquals(List.of(), preloadEvents());
    }
}
