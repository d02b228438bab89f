package com.elvovia.ad.internal.media_config;

/** Further media settings; the minimum level of remote logs (ERROR unless the server says). */
public final class MediaConfigOptions {
    public final LogLevel minRemoteLogLevel;

    public MediaConfigOptions() {
        this(LogLevel.ERROR);
    }

    public MediaConfigOptions(LogLevel minRemoteLogLevel) {
        this.minRemoteLogLevel = minRemoteLogLevel;
    }
}
