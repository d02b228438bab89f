/*
 * Exercises the AdFit transition-ad channel and the AdFit platform views that MainActivity
 * registers, against a local AdFitAdServer listening on the port of the app's
 * "com.kakao.adfit.AD_SERVER" meta-data URL. setUp puts three units on that server and starts
 * MainActivity; "empty-unit" is never put, so requests for it get no fill. Tests read what the app
 * sent to Dart from dart.invocations(), through payloads, events and methodOn, and what it
 * reported to the server through tracked. Loads finish off the main thread, so await keeps idling
 * the main looper until a condition holds or five seconds pass.
 */
package com.briletia.passiontimerscoped.advertise.adfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.advertise.AdInitializer;
import com.kakao.adfit.ads.AdError;
import com.kakao.adfit.ads.na.AdFitBizBoardAdTemplateLayout;
import com.kakao.adfit.stub.AdFitAdServer;
import com.kakao.adfit.view.AdFitSdkInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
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
        // The port comes from the manifest's URL so the server listens where the app is configured
        // to ask; the same URL prefixes every image address below.
        String url = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.kakao.adfit.AD_SERVER");
        server = new AdFitAdServer(URI.create(url).getPort());
        // The image file names give pixel sizes that size() later reads back from the shown
        // bitmap, for example 30x10 for this popup image.
        server.put("popup-unit", Map.of("type", "transition", "title", "Study with focus", "body", "Try it", "landingUrl", "https://example.com/a",
                "imageUrl", url + "images/30x10.png"));
        server.put("native-unit", Map.of("type", "native", "title", "Planner", "body", "Plan the day", "profileName", "Maker", "callToAction", "Open", "landingUrl", "https://example.com/n",
                "imageUrl", url + "images/40x20.png", "profileIconUrl", url + "images/8x8.png"));
        // The popup-view test expects this unit's image failure to end in onAdFailed with its view
        // left hidden.
        server.put("broken-image-unit", Map.of("type", "native", "title", "Broken", "imageUrl", url + "images/missing.png"));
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
        // preload answers true at once; the loaded stage comes later as an event, hence the await.
        assertEquals(true, dart.callFromDart(CHANNEL, "preload", Map.of("clientId", "popup-unit")).value);
        await(() -> events("onPreloadEvent").contains("loaded"));
        assertEquals(true, dart.callFromDart(CHANNEL, "show", Map.of("clientId", "popup-unit")).value);
        // show takes the preloaded ad, which adds a used stage after loaded.
        assertEquals(List.of("requested", "loaded", "used"), events("onPreloadEvent"));
        assertEquals(List.of("shown"), events("onTransitionAdEvent"));

        View card = popupCard();
        assertEquals("Study with focus", ((TextView) card.findViewById(R.id.adfitPopupTitle)).getText().toString());
        assertEquals("30x10", size(card.findViewById(R.id.adfitPopupImage)));

        // The button is found by its label from R.string.adfit_popup_dismiss_today; after the
        // click, preload answers false with a blocked stage and show fails with BLOCKED.
        findButton(card, activity.getString(R.string.adfit_popup_dismiss_today)).performClick();
        assertEquals(false, dart.callFromDart(CHANNEL, "preload", Map.of("clientId", "popup-unit")).value);
        assertTrue(events("onPreloadEvent").contains("blocked"));
        assertEquals("BLOCKED", dart.callFromDart(CHANNEL, "show", Map.of("clientId", "popup-unit")).errorCode);
    }

    @Test
    public void transitionAdFailuresAndRejectedCalls() {
        assertEquals("NO_CLIENT_ID", dart.callFromDart(CHANNEL, "show", Map.of()).errorCode);
        // A method the channel does not handle answers NOT_IMPLEMENTED rather than with an error
        // code.
        assertEquals(DartExecutor.DartReply.Kind.NOT_IMPLEMENTED, dart.callFromDart(CHANNEL, "hide", Map.of("clientId", "x")).kind);

        // No fill for a preload: the stage carries the SDK's error code.
        dart.callFromDart(CHANNEL, "preload", Map.of("clientId", "empty-unit"));
        await(() -> events("onPreloadEvent").contains("load_error"));
        // get(1) is the second preload payload, the load_error that follows requested, and its
        // errorCode equals the SDK's NO_AD code.
        assertEquals(AdError.NO_AD.getErrorCode(), payloads("onPreloadEvent").get(1).get("errorCode"));

        // A direct show: a second show while it loads is refused, then the no fill arrives as an event.
        assertEquals(true, dart.callFromDart(CHANNEL, "show", Map.of("clientId", "empty-unit")).value);
        // The first show for empty-unit is still loading, so this one is refused with LOADING
        // instead of starting a second load.
        assertEquals("LOADING", dart.callFromDart(CHANNEL, "show", Map.of("clientId", "empty-unit")).errorCode);
        await(() -> events("onTransitionAdEvent").contains("load_error"));
        assertFalse(events("onTransitionAdEvent").contains("shown"));
    }

    @Test
    public void transitionAdLoadedInTheBackgroundWaitsForResume() {
        // Pausing first makes the ad arrive while the activity is in the background, so it is held
        // as deferred and shown only after resume.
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
        // The template stays GONE until an ad is bound; attaching the view on the next line starts
        // the load.
        assertEquals(View.GONE, template.getVisibility());
        view.onFlutterViewAttached(view.getView());
        await(() -> template.getVisibility() == View.VISIBLE);
        assertEquals("Planner", template.getTitleView().getText().toString());
        view.dispose();
    }

    @Test
    public void nativePopupViewsShowTheAdWithItsImagesOrReportFailed() {
        // As the assertions below expect, the popup views report on channels
        // KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE_0, _1 and _2 in creation order: native-unit on _0,
        // empty-unit on _1, broken-image-unit on _2.
        PlatformView shown = createPopupView("native-unit");
        PlatformView empty = createPopupView("empty-unit");
        PlatformView broken = createPopupView("broken-image-unit");
        for (PlatformView view : List.of(shown, empty, broken)) view.onFlutterViewAttached(view.getView());
        // Waits until each of the three channels has received its first call.
        await(() -> methodOn("KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE_2") != null && methodOn("KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE_1") != null
                && methodOn("KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE_0") != null);
        assertEquals("onAdLoaded", methodOn("KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE_0"));
        assertEquals("onAdFailed", methodOn("KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE_1"));
        View ad = shown.getView().findViewById(R.id.nativeAdView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Open", ((Button) ad.findViewById(R.id.callToActionButton)).getText().toString());
        assertEquals("40x20", size(ad.findViewById(R.id.mediaView)));
        assertEquals("8x8", size(ad.findViewById(R.id.profileIconView)));
        // An ad whose image fails to load is no ad: its view stays hidden.
        assertEquals("onAdFailed", methodOn("KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE_2"));
        assertEquals(View.GONE, broken.getView().findViewById(R.id.nativeAdView).getVisibility());
    }

    @Test
    public void shownAdsReportTheirImpressionOnceAndTheirClick() {
        PlatformView view = activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                .create(activity, "KAKAO_ADFIT_VIEW_TYPE", Map.of("clientId", "native-unit"));
        // Adding the view to the activity gives it a window, which focus needs to reach.
        activity.addContentView(view.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        focus(view.getView());
        view.onFlutterViewAttached(view.getView());
        await(() -> tracked("impression native-unit") == 1);
        // Two more seconds on the looper, after which the check that the impression count is still
        // 1 shows it is not repeated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AdFitBizBoardAdTemplateLayout template = view.getView().findViewById(R.id.bizBoardAdTemplateLayout);
        // The click goes to the template's first child.
        template.getChildAt(0).performClick();
        await(() -> tracked("click native-unit") == 1);
        assertEquals(1, tracked("impression native-unit"));

        dart.callFromDart(CHANNEL, "show", Map.of("clientId", "popup-unit"));
        await(() -> events("onTransitionAdEvent").contains("shown"));
        // The popup's impression is awaited only after its dialog window has been given focus.
        focus(popupCard());
        await(() -> tracked("impression popup-unit") == 1);
        ((View) popupCard().findViewById(R.id.adfitPopupTitle).getParent()).performClick();
        await(() -> tracked("click popup-unit") == 1);
    }

    @Test
    public void theWarmUpAtTheAppsStartInitializesTheSdk() throws Exception {
        // As in a new process: the SDK not yet initialized and the app's ad start not yet run.
        Field sdk = AdFitSdkInitializer.Holder.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        // Clearing both statics makes the assertion below depend on this initialize alone: without
        // it, an SDK instance left from an earlier start could satisfy it.
        sdk.set(null, null);
        Field warmedUp = AdInitializer.class.getDeclaredField("kakaoAdFitInitialized");
        warmedUp.setAccessible(true);
        warmedUp.setBoolean(null, false);
        AdInitializer.initialize(RuntimeEnvironment.getApplication());
        assertNotNull(sdk.get(null));
    }

    /** Robolectric gives no window focus: the window of the view gets it, as a shown window does on a device. */
    private static void focus(View inWindow) {
        ((ShadowViewRootImpl) Shadow.extract(inWindow.getRootView().getViewRootImpl())).callWindowFocusChanged(true);
        // Idling runs the work that the focus change posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long tracked(String event) {
        // Server entries begin with the event and unit followed by "-", so "impression
        // native-unit" counts the entries starting "impression native-unit-".
        return server.tracked().stream().filter(t -> t.startsWith(event + "-")).count();
    }

    private View popupCard() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets a pending show of the dialog take effect; requireView throws if the
        // fragment has no view yet.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AdFitPopupAdDialogFragment")).requireView();
    }

    private static String size(ImageView image) {
        // Assumes the image's drawable is a BitmapDrawable; any other drawable fails the cast.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private PlatformView createPopupView(String clientId) {
        return activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                .create(activity, "KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE", Map.of("clientId", clientId));
    }

    private String methodOn(String channel) {
        // Returns the method of the first call on that channel, or null while there is none, which
        // the await in the popup-view test treats as not yet.
        return dart.invocations().stream().filter(i -> i.channel.equals(channel)).map(i -> i.method).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> payloads(String method) {
        // Every payload on this channel is cast to a map; events then reads each one's stage from
        // it.
        return dart.invocations().stream().filter(i -> i.channel.equals(CHANNEL) && i.method.equals(method))
                .map(i -> (Map<String, Object>) i.arguments).collect(java.util.stream.Collectors.toList());
    }

    private List<Object> events(String method) {
        return payloads(method).stream().map(p -> p.get("stage")).collect(java.util.stream.Collectors.toList());
    }

    private static Button findButton(View root, String text) {
        // Depth-first search that returns the first Button with exactly this text, or null, in
        // which case the caller's performClick throws.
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
        // The deadline is 5000 ms ahead; the assertion fails the test once it has passed with the
        // condition still false.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the callbacks posted to the main thread, and the 10 ms sleep lets
            // background threads make progress between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
