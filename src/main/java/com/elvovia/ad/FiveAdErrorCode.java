package com.elvovia.ad;

/** Why an ad could not be loaded, as the SDK reports it to the app. */
public enum FiveAdErrorCode {
    /** The ad server has no ad for the slot. */
    NO_AD,
    /** The ad server answered that ads are held back for now. */
    SUPPRESSED,
    /** The ad server could not be reached or gave an error. */
    NETWORK_ERROR,
    /** The ad server's answer could not be read. */
    INTERNAL_ERROR
}
