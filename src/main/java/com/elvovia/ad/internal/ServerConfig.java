package com.elvovia.ad.internal;

import com.elvovia.ad.internal.media_config.MediaConfig;

/** The server's part of the SDK's settings, as the last data sync gave it. */
public final class ServerConfig {
    public final MediaConfig mediaConfig;

    public ServerConfig(MediaConfig mediaConfig) {
        this.mediaConfig = mediaConfig;
    }
}
