package com.elvovia.ad.internal.beacon;

/** The player an ad's creative is shown with, as reported in its beacons. */
public enum PerformanceTiming {
    NOT_MOVIE,
    FULL_CACHE_PLAYER,
    STREAMING_PLAYER
}
