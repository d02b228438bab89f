// Google Mobile Ads stand-in: which ad source answered a request, and how fast.
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adapterClassName;
    private final String adSourceName;
    private final long latencyMillis;

    public AdapterResponseInfo(String adapterClassName, String adSourceName, long latencyMillis) {
        this.adapterClassName = adapterClassName;
        this.adSourceName = adSourceName;
        this.latencyMillis = latencyMillis;
    }

    public String getAdapterClassName() { return adapterClassName; }
    public String getAdSourceName() { return adSourceName; }
    public long getLatencyMillis() { return latencyMillis; }
    /**
     * Always null in this stub; the SDK gives the source's error when that source failed.
     */
    public AdError getAdError() { return null; }
}
