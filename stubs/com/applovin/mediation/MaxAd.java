// AppLovin MAX stand-in: a loaded ad, as the SDK describes it.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxAd {
    MaxAdFormat getFormat();
    String getAdUnitId();
    String getNetworkName();
    String getPlacement();
    double getRevenue();
    String getRevenuePrecision();
    long getRequestLatencyMillis();
    MaxNativeAd getNativeAd();
}
