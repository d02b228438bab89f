// Stand-in for the Yandex Mobile Ads SDK's entry point (com.yandex.android:mobileads is not served
// here): initialize keeps the application context and reports completion on the main thread, as the
// SDK does once it has started.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class YandexAds {
    private static volatile Context appContext;

    private YandexAds() {}

    public static void initialize(Context context, InitializationListener listener) {
        appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
