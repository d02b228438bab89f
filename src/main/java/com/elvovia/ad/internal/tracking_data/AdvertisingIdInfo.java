package com.elvovia.ad.internal.tracking_data;

/** The device's advertising id (null when it could not be read) and whether the user limited ad tracking. */
public final class AdvertisingIdInfo {
    public final String adId;
    public final boolean limitAdTrackingEnabled;

    public AdvertisingIdInfo(String adId, boolean limitAdTrackingEnabled) {
        this.adId = adId;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }
}
