package com.elvovia.ad.internal.ad;

import kotlin.jvm.internal.Intrinsics;

/**
 * Binds an ad to the slot and load it was fetched for. All three values are required.
 */
public final class SlotAd {

    /** The slot id of this advertisement. */
    public final String slotId;

    /** The load id for which this advertisement was loaded. */
    public final String loadId;

    /** The advertisement itself. */
    public final Ad ad;

    /**
     * A null argument fails here before any field is assigned, so a constructed SlotAd never holds
     * nulls.
     */
    public SlotAd(String slotId, String loadId, Ad ad) {
        Intrinsics.checkNotNullParameter(slotId, "slotId");
        Intrinsics.checkNotNullParameter(loadId, "loadId");
        Intrinsics.checkNotNullParameter(ad, "ad");
        this.slotId = slotId;
        this.loadId = loadId;
        this.ad = ad;
    }
}
