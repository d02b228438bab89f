// Part of the Google Mobile Ads stand-in (an ad service that cannot be reached here): which ad units
// have ads. Every unit fills unless it is marked empty, in which case its loads fail with NO_FILL.
// Loads and shows are counted so a caller can see what the SDK asked for. A unit's waterfall can
// name a custom event instead: the adapter class the SDK creates by name and its server parameter.
package com.google.android.gms.ads.stub;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdInventory {
    private static final Set<String> EMPTY_UNITS = ConcurrentHashMap.newKeySet();
    private static final java.util.Map<String, String[]> CUSTOM_EVENTS = new ConcurrentHashMap<>();
    public static final AtomicInteger LOADS = new AtomicInteger();
    public static final AtomicInteger SHOWS = new AtomicInteger();

    private AdInventory() {
    }

    public static void setEmpty(String adUnitId, boolean empty) {
        if (empty) EMPTY_UNITS.add(adUnitId); else EMPTY_UNITS.remove(adUnitId);
    }

    /** Makes the unit's waterfall one custom event: its adapter class name and its "parameter". */
    public static void setCustomEvent(String adUnitId, String className, String parameter) {
        CUSTOM_EVENTS.put(adUnitId, new String[] {className, parameter});
    }

    /** The unit's custom event (class name, parameter), or null when Google's own ads fill it. */
    public static String[] customEvent(String adUnitId) {
        return adUnitId == null ? null : CUSTOM_EVENTS.get(adUnitId);
    }

    /** Null when the unit has an ad, else the no-fill error its load reports. */
    public static com.google.android.gms.ads.LoadAdError loadError(String adUnitId) {
        LOADS.incrementAndGet();
        if (adUnitId == null || EMPTY_UNITS.contains(adUnitId)) {
            return new com.google.android.gms.ads.LoadAdError(com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", null);
        }
        return null;
    }
}
