package com.briletia.passiontimerscoped.advertise.adfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.kakao.adfit.ads.AdError;
import com.kakao.adfit.ads.na.AdFitBizBoardAdTemplateLayout;
import com.kakao.adfit.stub.AdFitAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformView;

/** The AdFit jobs from the running phone app, against the local ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KakaoAdFitTest {
    static final String CHANNEL = "com.briletia.passiontimerscoped.kakaoTransitionAd";

    private AdFitAdServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartExecutor dart;

    @Before
    public void setUp() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        String url = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.kakao.adfit.AD_SERVER");
        server = new AdFitAdServer(URI.create(url).getPort());
        server.put("popup-unit", Map.of("type", "transition", "title", "Study with focus", "body", "Try it", "landingUrl", "https://example.com/a"));
        server.put("native-unit", Map.of("type", "native", "title", "Planner", "body", "Plan the day", "profileName", "Maker", "callToAction", "Open", "landingUrl", "https://example.com/n"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    @After
    public void tearDown() {
        controller.close();
        server.close();
    }

    @Test
    public void transitionAdPreloadedThenShownAndNotAgainTodayOnceDismissedForToday() {
        assertEquals(true, dart.callFromDart(CHANNEL, "preload", Map.of("clientId", "popup-unit")).value);
        await(() -> events("onPreloadEvent").contains("loaded"));
        assertEquals(true, dart.callFromDart(CHANNEL, "show", Map.of("clientId", "popup-unit")).value);
        assertEquals(List.of("requested", "loaded", "used"), events("onPreloadEvent"));
        assertEquals(List.of("shown"), events("onTransitionAdEvent"));

        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AdFitPopupAdDialogFragment");
        View card = popup.requireView();
        assertEquals("Study with focus", ((TextView) card.findViewById(R.id.adfitPopupTitle)).getText().toString());

        findButton(card, activity.getString(R.string.adfit_popup_dismiss_today)).performClick();
        assertEquals(false, dart.callFromDart(CHANNEL, "preload", Map.of("clientId", "popup-unit")).value);
        assertTrue(events("onPreloadEvent").contains("blocked"));
        assertEquals("BLOCKED", dart.callFromDart(CHANNEL, "show", Map.of("clientId", "popup-unit")).errorCode);
    }

    @Test
    public void transitionAdFailuresAndRejectedCalls() {
        assertEquals("NO_CLIENT_ID", dart.callFromDart(CHANNEL, "show", Map.of()).errorCode);
        assertEquals(DartExecutor.DartReply.Kind.NOT_IMPLEMENTED, dart.callFromDart(CHANNEL, "hide", Map.of("clientId", "x")).kind);

        // No fill for a preload: the stage carries the SDK's error code.
        dart.callFromDart(CHANNEL, "preload", Map.of("clientId", "empty-unit"));
        await(() -> events("onPreloadEvent").contains("load_error"));
        assertEquals(AdError.NO_AD.getErrorCode(), payloads("onPreloadEvent").get(1).get("errorCode"));

        // A direct show: a second show while it loads is refused, then the no fill arrives as an event.
        assertEquals(true, dart.callFromDart(CHANNEL, "show", Map.of("clientId", "empty-unit")).value);
        assertEquals("LOADING", dart.callFromDart(CHANNEL, "show", Map.of("clientId", "empty-unit")).errorCode);
        await(() -> events("onTransitionAdEvent").contains("load_error"));
        assertFalse(events("onTransitionAdEvent").contains("shown"));
    }

    @Test
    public void transitionAdLoadedInTheBackgroundWaitsForResume() {
        controller.pause();
        dart.callFromDart(CHANNEL, "show", Map.of("clientId", "popup-unit"));
        await(() -> events("onTransitionAdEvent").contains("deferred"));
        controller.resume();
        assertEquals(List.of("deferred", "shown"), events("onTransitionAdEvent"));
    }

    @Test
    public void nativeBizBoardViewBindsTheLoadedAd() {
        PlatformView view = activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                .create(activity, "KAKAO_ADFIT_VIEW_TYPE", Map.of("clientId", "native-unit"));
        AdFitBizBoardAdTemplateLayout template = view.getView().findViewById(R.id.bizBoardAdTemplateLayout);
        assertEquals(View.GONE, template.getVisibility());
        view.onFlutterViewAttached(view.getView());
        await(() -> template.getVisibility() == View.VISIBLE);
        assertEquals("Planner", template.getTitleView().getText().toString());
        view.dispose();
    }

    @Test
    public void nativePopupViewsReportLoadedAndFailed() {
        PlatformView shown = createPopupView("native-unit");
        PlatformView empty = createPopupView("empty-unit");
        shown.onFlutterViewAttached(shown.getView());
        empty.onFlutterViewAttached(empty.getView());
        await(() -> methodOn("KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE_0") != null && methodOn("KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE_1") != null);
        assertEquals("onAdLoaded", methodOn("KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE_0"));
        assertEquals("onAdFailed", methodOn("KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE_1"));
        View ad = shown.getView().findViewById(R.id.nativeAdView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Open", ((Button) ad.findViewById(R.id.callToActionButton)).getText().toString());
    }

    private PlatformView createPopupView(String clientId) {
        return activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                .create(activity, "KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE", Map.of("clientId", clientId));
    }

    private String methodOn(String channel) {
        return dart.invocations().stream().filter(i -> i.channel.equals(channel)).map(i -> i.method).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> payloads(String method) {
        return dart.invocations().stream().filter(i -> i.channel.equals(CHANNEL) && i.method.equals(method))
                .map(i -> (Map<String, Object>) i.arguments).collect(java.util.stream.Collectors.toList());
    }

    private List<Object> events(String method) {
        return payloads(method).stream().map(p -> p.get("stage")).collect(java.util.stream.Collectors.toList());
    }

    private static Button findButton(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) return (Button) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the ad server's answer has been handled. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
