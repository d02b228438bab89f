package com.elvovia.ad.internal.tracking_data;

/** The ids an ad load is tracked with; status 1 means the user limited tracking (null: not known). */
public final class TrackingData {
    public final String userId;
    public final String advertisingId;
    public final Integer status;

    public TrackingData(String userId, String advertisingId, Integer status) {
        this.userId = userId;
        this.advertisingId = advertisingId;
        this.status = status;
    }
}
