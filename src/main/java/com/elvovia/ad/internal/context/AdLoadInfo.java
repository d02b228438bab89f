/*
 * Identifies one ad load request by a generated load id, the slot id and optional mediation info;
 * AdLoader2's createLoadInfo methods build it.
 */
package com.elvovia.ad.internal.context;

import com.elvovia.ad.MediationInfo;

public final class AdLoadInfo {
    // Unique id of this load.
    public final String loadId;
    public final String slotId;
    public final MediationInfo mediationInfo;  // Optional, and may be null!!!

    public AdLoadInfo(String loadId,
                      String appId,
                      String slotId,
                      MediationInfo mediationInfo) {
        // loadId, appId and slotId are null-checked; mediationInfo is not.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadId, "loadId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appId, "appId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(slotId, "slotId");
        this.loadId = loadId;
        this.slotId = slotId;
        this.mediationInfo = mediationInfo;
    }
}
