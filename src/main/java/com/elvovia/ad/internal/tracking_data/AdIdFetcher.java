package com.elvovia.ad.internal.tracking_data;

import android.content.Context;

/**
 * Gives the tracking data of a load: the SDK's user id. The device's advertising id is not read
 * (no request of the SDK carries it), so it stays null and the tracking status unknown.
 */
public final class AdIdFetcher {
    public final Context appContext;

    public AdIdFetcher(Context appContext) {
        this.appContext = appContext;
    }

    public TrackingData fetch() {
        return new TrackingData(UserIdProvider.getOrCreateUserId(appContext), null, null);
    }
}
