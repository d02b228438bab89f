package com.elvovia.ad.internal.ad.beacon;

import java.util.List;

/** The event an extra tracking URL is called on; code is its wire code ("t"). */
public enum ExtraTrackingEventType {
    IMPRESSION(1),
    CLICK(2);

    public final int code;
    public static final List<ExtraTrackingEventType> entries = List.of(values());

    ExtraTrackingEventType(int code) {
        this.code = code;
    }
}
