package com.briletia.passiontimerscoped.advertise.daro;

import static org.junit.Assert.assertEquals;

import com.briletia.passiontimerscoped.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The Daro ad channels MainActivity registers, played from Dart. */
@RunWith(RobolectricTestRunner.class)
public class DaroAdsTest {
    static final String INTERSTITIAL = "com.briletia.passiontimerscoped/daro_interstitial_ad";

    private ActivityController<MainActivity> controller;
    private DartExecutor dart;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = controller.get().getFlutterEngine().getDartExecutor();
    }

    @After
    public void tearDown() {
        controller.close();
    }

    @Test
    public void interstitialShowBeforeSdkInitAnswersNotShownAndAllowsAnotherTry() {
        // Without Daro.init the loader fails at once with NOT_INITIALIZED; the plugin answers false.
        assertEquals(false, dart.callFromDart(INTERSTITIAL, "show", Map.of("unitId", "unit-1")).value);
        // The failed load leaves nothing pending, so the next call is handled the same way.
        assertEquals(false, dart.callFromDart(INTERSTITIAL, "show", Map.of("unitId", "unit-1")).value);
        assertEquals("NO_UNIT", dart.callFromDart(INTERSTITIAL, "show", Map.of()).errorCode);
    }
}
