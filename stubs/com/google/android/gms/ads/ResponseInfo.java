// Google Mobile Ads stand-in: the response to one ad request; the stand-in's own ads come from the
// AdMob network itself.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();
    private final AdapterResponseInfo loaded;

    public ResponseInfo(long latencyMillis) {
        this.loaded = new AdapterResponseInfo("com.google.ads.mediation.admob.AdMobAdapter", "AdMob Network", latencyMillis);
    }

    public String getResponseId() { return responseId; }
    public String getMediationAdapterClassName() { return loaded.getAdapterClassName(); }
    public AdapterResponseInfo getLoadedAdapterResponseInfo() { return loaded; }
    public List<AdapterResponseInfo> getAdapterResponses() { return Collections.singletonList(loaded); }
}
