// Google Mobile Ads stand-in (an ad service that cannot be reached here): starting it reports the
// AdMob adapter ready on the main thread; it keeps the request configuration and the mute flag.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static volatile boolean appMuted;
    private static volatile InitializationStatus status;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus ready = new AdapterStatus() {
            @Override public State getInitializationState() { return State.READY; }
            @Override public String getDescription() { return "Ready"; }
            @Override public int getLatency() { return 0; }
        };
        Map<String, AdapterStatus> map = Collections.singletonMap("com.google.android.gms.ads.MobileAds", ready);
        status = () -> map;
        FullScreenAdStage.post(() -> { if (listener != null) listener.onInitializationComplete(status); });
    }

    public static InitializationStatus getInitializationStatus() { return status; }
    public static RequestConfiguration getRequestConfiguration() { return requestConfiguration; }
    public static void setRequestConfiguration(RequestConfiguration configuration) { requestConfiguration = configuration; }
    public static void setAppMuted(boolean muted) { appMuted = muted; }
    public static boolean isAppMuted() { return appMuted; }

    /**
     * No inspector opens in this stub: the listener is called at once with an error, while the SDK
     * opens the inspector and calls back when it closes.
     */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        listener.onAdInspectorClosed(new AdError(0, "The ad inspector is not available here.", "com.google.android.gms.ads"));
    }
}
