package com.elvovia.ad.internal.beacon;

/** Why an ad's viewability could not be measured; NONE when it was. */
public enum ViewabilityUncalculatedReason {
    NONE,
    // The ad's view is in no window.
    NOT_ATTACHED,
    // The ad's view has not been laid out (no area).
    NO_AREA
}
