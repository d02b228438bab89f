/*
 * Reads the advertising id and the limit-ad-tracking flag from Google Play services and wraps them
 * in an AdvertisingIdInfo, never throwing to the caller.
 */
package com.elvovia.ad.internal.tracking_data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class AdvertisingIdFetcher {

    private static final String TAG = AdvertisingIdFetcher.class.getName();

    @NonNull
    public final Context applicationContext;

    public AdvertisingIdFetcher(@NonNull Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @NonNull
    public final AdvertisingIdInfo fetchAdvertisingId() {
        try {
            // This call blocks and throws when made on the main thread, so on that thread the
            // catch path below is taken.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext);
            final String adId = adInfo.getId();
            final boolean limitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
            return new AdvertisingIdInfo(adId, limitAdTrackingEnabled);
        } catch (Throwable t) {
            // Any failure falls back to no id with tracking limited.
            return new AdvertisingIdInfo(null, true);
        }
    }
}
