package com.elvovia.ad.internal.logger;

import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.context.AdLoadInfo;
import com.elvovia.ad.internal.media_config.LogLevel;

/** One log line for the server: its level, the load and ad it is about (either may be null) and its text. */
public final class RemoteLogParam {
    public final LogLevel logLevel;
    public final AdLoadInfo loadContext;
    public final Ad ad;
    public final String message;

    public RemoteLogParam(LogLevel logLevel, AdLoadInfo loadContext, Ad ad, String message) {
        this.logLevel = logLevel;
        this.loadContext = loadContext;
        this.ad = ad;
        this.message = message;
    }
}
