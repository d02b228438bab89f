/*
 * Starts the Daro, Kakao AdFit and Yandex ad SDKs from an Application and reports each outcome to
 * Firebase Crashlytics. initialize runs the three private init methods in a fixed order, timing
 * each with SystemClock.elapsedRealtime, then logs a one-line summary. Static flags record
 * success, so a later initialize call skips Daro and Kakao once they succeeded, and skips Yandex
 * only once its completion callback has run. Each init method catches any Throwable and routes it
 * through reportFailure, so a failure in one SDK does not stop the others from being tried.
 */
package com.briletia.passiontimerscoped.advertise;

import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

import com.kakao.adfit.ads.na.AdFitNativeAdLoader;
import com.yandex.mobile.ads.common.YandexAds;

import droom.daro.SDKConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import droom.daro.sdk.Daro;

public final class AdInitializer {
    private static final String TAG = "AdInitializer";

    private static final String KEY_DARO = "ad_init_daro";
    private static final String KEY_KAKAO = "ad_init_kakao";
    private static final String KEY_YANDEX = "ad_init_yandex";

    /**
     * The Daro and Kakao flags take the return value of their init method inside initialize; the
     * Yandex flag is set only from the completion callback passed to YandexAds.initialize and is
     * declared volatile.
     */
    private static boolean daroInitialized = false;
    private static boolean kakaoAdFitInitialized = false;
    private static volatile boolean yandexInitialized = false;

    private static final String KAKAO_ADFIT_WARMUP_CLIENT_ID = "YOUR_ADFIT_CLIENT_ID";

    private AdInitializer() {}

    /**
     * Any Throwable from Crashlytics is swallowed, so a missing or unready Firebase instance
     * cannot break ad startup.
     */
    private static void crashlyticsKey(String key, String value) {
        try {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        } catch (Throwable t) {
            //이거 건너뛰어도 괜찮음
        }
    }

    private static void crashlyticsLog(String msg) {
        try {
            FirebaseCrashlytics.getInstance().log(msg);
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * The message is the failing key plus " failed", e.g. "ad_init_kakao failed". The SDK's
     * original Throwable is kept as the cause so it appears in the recorded non-fatal.
     */
    public static final class AdInitException extends Exception {
        public AdInitException(String where, Throwable cause) {
            super(where + " failed", cause);
        }
    }

    /**
     * Returns true only when Daro.init returns without throwing, with the SDK configured as muted
     * and not in debug mode.
     */
    private static boolean initDaro(Application application) {
        try {
            SDKConfig config = new SDKConfig.Builder()
                    .setDebugMode(false)
                    .setAppMuted(true)
                    .build();
            Daro.INSTANCE.init(application, config);
            crashlyticsKey(KEY_DARO, "ok");
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "Daro init failed", t);
            reportFailure(KEY_DARO, t);
            return false;
        }
    }

    private static boolean initKakaoAdFit(Application application) {
        try {
            // The loader is created only to warm up the SDK and is then discarded, so success here
            // means only that create did not throw.
            AdFitNativeAdLoader.create(application, KAKAO_ADFIT_WARMUP_CLIENT_ID);
            crashlyticsKey(KEY_KAKAO, "ok");
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "Kakao AdFit init failed", t);
            reportFailure(KEY_KAKAO, t);
            return false;
        }
    }

    /**
     * No result is returned because completion is asynchronous. The key is set to "pending" first
     * and moves to "ok" only in the callback, so a report still showing "pending" means the
     * callback had not run. A synchronous throw sets the key to "fail" and leaves
     * yandexInitialized false.
     */
    private static void initYandex(Application application) {
        try {
            crashlyticsKey(KEY_YANDEX, "pending");
            YandexAds.initialize(application, () -> {
                // Called when initialization is complete
                yandexInitialized = true;
                Log.d(TAG, "Yandex initialized");
                crashlyticsKey(KEY_YANDEX, "ok");
            });
        } catch (Throwable t) {
            Log.e(TAG, "Yandex init failed", t);
            reportFailure(KEY_YANDEX, t);
        }
    }

    /**
     * Can be called repeatedly. Yandex is retried until its callback has run, so a second call
     * made before that callback starts another initialize.
     */
    public static void initialize(Application application) {
        final long t0 = SystemClock.elapsedRealtime();

        // Daro
        if (!daroInitialized) {
            daroInitialized = initDaro(application);
        }

        final long t1 = SystemClock.elapsedRealtime();

        // Kakao AdFit
        if (!kakaoAdFitInitialized) {
            kakaoAdFitInitialized = initKakaoAdFit(application);
        }

        final long t2 = SystemClock.elapsedRealtime();

        // Yandex Ads SDK
        if (!yandexInitialized) {
            initYandex(application);
        }

        final long t3 = SystemClock.elapsedRealtime();
        // With t0=1000, t1=1040, t2=1045 and t3=1060, the summary reads "ad_init daro=40ms
        // kakao=5ms yandex=15ms". The Yandex figure covers only the synchronous call, not the wait
        // for its callback.
        String summary = "ad_init daro=" + (t1 - t0) + "ms kakao=" + (t2 - t1) + "ms yandex=" + (t3 - t2) + "ms";
        Log.d(TAG, summary);
        crashlyticsLog(summary);
    }

    /**
     * Marks the SDK's key as "fail", then records the wrapped exception as a non-fatal, swallowing
     * any Crashlytics error.
     */
    private static void reportFailure(String where, Throwable cause) {
        crashlyticsKey(where, "fail");
        try {
            FirebaseCrashlytics.getInstance().recordException(new AdInitException(where, cause));
        } catch (Throwable ignore) { }
    }
}
