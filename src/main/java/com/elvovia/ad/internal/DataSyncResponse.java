package com.elvovia.ad.internal;

import com.elvovia.ad.internal.media_config.MediaConfig;

/** What one data sync with the ad server gives back: the media's config and the SDK session id. */
public final class DataSyncResponse {
    public final MediaConfig mediaConfig;
    // Null when the server sent no session.
    public final String sessionId;

    public DataSyncResponse(MediaConfig mediaConfig, String sessionId) {
        this.mediaConfig = mediaConfig;
        this.sessionId = sessionId;
    }
}
