/*
 * Drives the app's Daro native platform views the way Flutter does. show, inherited from
 * DaroAppFixture, creates a view from creation params, and the dart recorder keeps every method
 * call the view makes on its channel; tests wait on those calls and then read the bound layout by
 * resource id. putUnits maps each ad key to a network-specific unit on the configuration server
 * and marks the empty unit empty in AdInventory. Because AdInventory.LOADS is a process-wide
 * counter, tests read it before acting and compare differences. Dart-side calls (loadAd, dispose)
 * go back to the view through callFromDart on the view's channel.
 */
package com.briletia.passiontimerscoped.advertise.daro;

import static com.briletia.passiontimerscoped.advertise.daro.DaroAdsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;


import com.briletia.passiontimerscoped.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.android.gms.ads.stub.AdInventory;

import droom.daro.core.adunit.DaroNativeAdUnit;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAdLoadError;
import droom.daro.core.model.DaroViewAd;
import droom.daro.view.DaroAdViewListener;
import droom.daro.view.DaroNativeAdView;
import droom.daro.stub.DaroConfigServer;
import io.flutter.plugin.platform.PlatformView;

/**
 * The Daro native platform views MainActivity registers (DARO_NATIVE_VIEW_KT,
 * DARO_NATIVE_POPUP_VIEW), shown from Dart over the SDK MainActivity starts, against the
 * configuration server DaroAdsTest starts for the process.
 */
@RunWith(RobolectricTestRunner.class)
public class DaroNativeTest extends DaroAppFixture {
    /**
     * Ad keys the configuration server knows once putUnits has run; the dart events echo them back
     * as adKey.
     */
    static final String NATIVE = "1679091c-5a88-4faf-8c3b-9d0e1f2a3b71";
    static final String EMPTY_NATIVE = "8e296a06-7a5c-4c1d-a1e2-b3c4d5e6f772";
    static final String MAX_NATIVE = "e4da3b7f-bbce-4345-9777-2b0674a31873";


    /**
     * The first two units map under daroa to GMA unit ids, the third under darom to max-native;
     * the map key picks which network serves the unit.
     */
    static void putUnits(DaroConfigServer server) throws Exception {
        server.putAdUnit(NATIVE, "native", Map.of("daroa", "ca-app-pub-native"), 0);
        server.putAdUnit(EMPTY_NATIVE, "native", Map.of("daroa", "ca-app-pub-native-empty"), 0);
        // The empty GMA unit now answers with no fill, which the view reports to Dart as errorCode
        // 3, "No fill.".
        AdInventory.setEmpty("ca-app-pub-native-empty", true);
        server.putAdUnit(MAX_NATIVE, "native", Map.of("darom", "max-native"), 0);
    }

    /**
     * Each view instance has its own channel with a suffix, so tests filter by prefix. Entries
     * read "method args", for example "onAdLoadSuccess {adKey=..., placement=timer}" from the
     * map's toString, or just the method name when the call carries no arguments.
     */
    private List<String> dartEvents(String channelPrefix) {
        return dart.invocations().stream().filter(i -> i.channel.startsWith(channelPrefix))
                .map(i -> i.method + (i.arguments == null ? "" : " " + i.arguments)).collect(Collectors.toList());
    }

    @Test
    public void nativeViewBindsTheAdInItsLayoutInDartsColoursAndReportsItsEvents() throws Exception {
        // The title colour goes in as an int creation param and is applied to the title TextView,
        // checked below with getCurrentTextColor.
        PlatformView view = show("DARO_NATIVE_VIEW_KT", Map.of("adKey", NATIVE, "placement", "timer", "titleColor", Color.RED), 200);
        // A successful load sends exactly two events, load success then impression.
        until(() -> dartEvents("daro_native_view_").size() == 2);
        assertEquals(List.of("onAdLoadSuccess {adKey=" + NATIVE + ", placement=timer}",
                "onAdImpression {adKey=" + NATIVE + ", placement=timer}"), dartEvents("daro_native_view_"));
        TextView title = view.getView().findViewById(R.id.view_title);
        assertEquals("Study Planner", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals("Plan your study day", ((TextView) view.getView().findViewById(R.id.view_body)).getText().toString());
        // Loading the same ad and placement again keeps the shown ad.
        int loads = AdInventory.LOADS.get();
        // The first recorded invocation in this test came from this view, so its channel is the
        // view's channel.
        String channel = dart.invocations().get(0).channel;
        // A repeated loadAd with the same key and placement returns true without a new load, which
        // the unchanged LOADS counter below proves.
        assertEquals(true, dart.callFromDart(channel, "loadAd", Map.of("adKey", NATIVE, "placement", "timer")).value);
        assertEquals(loads, AdInventory.LOADS.get());
        // An argument map with no adKey is rejected with INVALID_ARGUMENT instead of starting a
        // load.
        assertEquals("INVALID_ARGUMENT", dart.callFromDart(channel, "loadAd", Map.of()).errorCode);
        assertEquals(true, dart.callFromDart(channel, "dispose", null).value);
    }

    @Test
    public void nativeViewOverMaxBindsTheAdInItsLayout() throws Exception {
        // With no placement in the params, the events carry an empty placement.
        PlatformView view = show("DARO_NATIVE_VIEW_KT", Map.of("adKey", MAX_NATIVE), 200);
        until(() -> dartEvents("daro_native_view_").size() == 2);
        assertEquals(List.of("onAdLoadSuccess {adKey=" + MAX_NATIVE + ", placement=}", "onAdImpression {adKey=" + MAX_NATIVE + ", placement=}"),
                dartEvents("daro_native_view_"));
        // The title differs from the GMA unit's "Study Planner", showing that the darom unit was
        // served by its own inventory.
        assertEquals("Focus Timer", ((TextView) view.getView().findViewById(R.id.view_title)).getText().toString());
        view.dispose();
    }

    @Test
    public void nativeViewWithNoFillReportsTheFailureToDart() throws Exception {
        // The counter is global across tests, so only the difference is meaningful.
        int loads = AdInventory.LOADS.get();
        PlatformView view = show("DARO_NATIVE_VIEW_KT", Map.of("adKey", EMPTY_NATIVE), 200);
        // A failed load sends one event, so this waits for any event rather than two.
        until(() -> !dartEvents("daro_native_view_").isEmpty());
        assertEquals(List.of("onAdLoadFail {adKey=" + EMPTY_NATIVE + ", placement=, errorCode=3, errorMessage=No fill.}"),
                dartEvents("daro_native_view_"));
        // Exactly one load for the no-fill unit: the failure is not retried.
        assertEquals(1, AdInventory.LOADS.get() - loads);
        view.dispose();
    }

    @Test
    public void nativeAdViewWithoutABinderFailsAtOnceWithoutALoad() {
        int loads = AdInventory.LOADS.get();
        List<String> errors = new ArrayList<>();
        // Built directly rather than through a platform view, so setAdBinder is never called
        // before loadAd.
        DaroNativeAdView view = new DaroNativeAdView(controller.get(), new DaroNativeAdUnit(NATIVE));
        view.setListener(new DaroAdViewListener() {
            @Override public void onAdLoadSuccess(DaroViewAd ad, DaroAdInfo adInfo) {}
            @Override public void onAdLoadFail(DaroAdLoadError err) { errors.add(err.getMessage()); }
        });
        view.loadAd();
        // The failure callback is delivered through the main looper, so it is idled before errors
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("setAdBinder() must be called before loadAd()."), errors);
        // The counter is unchanged because the missing binder fails the call before any load
        // starts.
        assertEquals(loads, AdInventory.LOADS.get());
    }

    @Test
    public void nativePopupViewShowsTheAdAndItsCallToActionReportsAClick() throws Exception {
        PlatformView view = show("DARO_NATIVE_POPUP_VIEW", Map.of("adKey", NATIVE, "placement", "rest"), 200);
        until(() -> dartEvents("daro_native_popup_view_").size() == 2);
        // The popup layout binds the ad's call-to-action text to button_cta.
        TextView cta = view.getView().findViewById(R.id.button_cta);
        assertEquals("Install", cta.getText().toString());
        cta.performClick();
        // Idles the main looper so the click is reported to Dart before the event list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onAdLoadSuccess", "onAdImpression", "onAdClicked"), dartEvents("daro_native_popup_view_"));
        String channel = dart.invocations().get(0).channel;
        assertEquals(true, dart.callFromDart(channel, "dispose", null).value);
        // Disposing the popup view removes every child from its container.
        assertTrue(((ViewGroup) view.getView()).getChildCount() == 0);
    }
}
