package com.elvovia.ad.internal.ad.beacon;

import java.util.List;

/** Kind of a beacon; code is its wire code ("t"). */
public enum BeaconType {
    IMPRESSION(1),
    VIEWABLE_IMPRESSION(2);

    public final int code;
    public static final List<BeaconType> entries = List.of(values());

    BeaconType(int code) {
        this.code = code;
    }
}
