package com.elvovia.ad.internal.logger;

import android.util.Log;

import com.elvovia.ad.internal.hub.global.GlobalEventHub;
import com.elvovia.ad.internal.media_config.LogLevel;

/** The SDK's logger: an exception is logged here and sent to the server as an ERROR remote log. */
public final class Logger2 {
    private static final String TAG = "FiveAd";
    public final GlobalEventHub hub;

    public Logger2(GlobalEventHub hub) {
        this.hub = hub;
    }

    public void logException(Throwable e) {
        Log.w(TAG, "SDK task failed", e);
        hub.dispatchRemoteLog(new RemoteLogParam(LogLevel.ERROR, null, null, String.valueOf(e)));
    }
}
