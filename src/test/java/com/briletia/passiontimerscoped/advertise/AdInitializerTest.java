package com.briletia.passiontimerscoped.advertise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The ad start-up helper that the phone app's start (GlobalApplication, AppStartup) runs: each SDK
 * starts once, and a later initialize starts again only the SDKs that failed or have not finished.
 * Its state is per process and Robolectric keeps statics from one test to the next, so the test
 * sets the helper back to a new process's state first.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInitializerTest {
    private static final List<String> KEYS = List.of("ad_init_daro", "ad_init_kakao", "ad_init_yandex");
    private final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    private List<String> states() {
        Map<String, String> keys = crashlytics.getCustomKeys();
        return KEYS.stream().map(keys::get).collect(Collectors.toList());
    }

    private void markSeen() {
        KEYS.forEach(k -> crashlytics.setCustomKey(k, "seen"));
    }

    @Test
    public void startsEachSdkOnceAndRetriesOnlyWhatFailedOrIsUnfinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // The app's start has run the helper.
        assertEquals(List.of("ok", "ok", "ok"), states());

        for (String flag : List.of("daroInitialized", "kakaoAdFitInitialized", "yandexInitialized")) {
            Field f = AdInitializer.class.getDeclaredField(flag);
            f.setAccessible(true);
            f.setBoolean(null, false);
        }
        int recorded = crashlytics.getRecordedExceptions().size();
        AdInitializer.initialize(null);
        assertEquals(List.of("fail", "fail", "fail"), states());
        assertEquals(List.of("ad_init_daro failed", "ad_init_kakao failed", "ad_init_yandex failed"),
                crashlytics.getRecordedExceptions().subList(recorded, recorded + 3).stream()
                        .map(Throwable::getMessage).collect(Collectors.toList()));

        // All three failed, so all three start again; Yandex finishes on the main thread later.
        AdInitializer.initialize(app);
        assertEquals(List.of("ok", "ok", "pending"), states());
        markSeen();
        AdInitializer.initialize(app);
        assertEquals(List.of("seen", "seen", "pending"), states());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("seen", "seen", "ok"), states());

        markSeen();
        AdInitializer.initialize(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("seen", "seen", "seen"), states());
        assertEquals(true, crashlytics.getLogs().get(crashlytics.getLogs().size() - 1).startsWith("ad_init daro="));
    }
}
