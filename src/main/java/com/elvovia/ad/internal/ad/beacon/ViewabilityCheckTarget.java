package com.elvovia.ad.internal.ad.beacon;

import java.util.List;

/** Which part of the ad viewability is measured on; code is its wire code ("vct"). */
public enum ViewabilityCheckTarget {
    MAIN_ASSET(1);

    public final int code;
    public static final List<ViewabilityCheckTarget> entries = List.of(values());

    ViewabilityCheckTarget(int code) {
        this.code = code;
    }
}
