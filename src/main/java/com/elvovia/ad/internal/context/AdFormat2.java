package com.elvovia.ad.internal.context;

/** The format an ad is loaded for; the LINE ads view shows native ads. */
public enum AdFormat2 {
    NATIVE
}
