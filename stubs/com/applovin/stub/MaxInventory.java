// Part of the AppLovin MAX stand-in (an ad service that cannot be reached here): which ad units have
// ads. Every unit fills unless it is marked empty, in which case its loads fail with NO_FILL (204).
// A unit's waterfall can name a custom network instead: the adapter class the SDK creates by name,
// with the network's app id and placement id.
package com.applovin.stub;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class MaxInventory {
    private static final Set<String> EMPTY_UNITS = ConcurrentHashMap.newKeySet();
    private static final java.util.Map<String, String[]> CUSTOM_NETWORKS = new ConcurrentHashMap<>();
    public static final AtomicInteger LOADS = new AtomicInteger();
    public static final AtomicInteger SHOWS = new AtomicInteger();

    private MaxInventory() {
    }

    public static void setEmpty(String adUnitId, boolean empty) {
        if (empty) EMPTY_UNITS.add(adUnitId); else EMPTY_UNITS.remove(adUnitId);
    }

    /** Makes the unit's waterfall one custom network: its adapter class name, app id and placement id. */
    public static void setCustomNetwork(String adUnitId, String className, String appId, String placementId) {
        CUSTOM_NETWORKS.put(adUnitId, new String[] {className, appId, placementId});
    }

    /** The unit's custom network (class name, app id, placement id), or null when MAX's own ads fill it. */
    public static String[] customNetwork(String adUnitId) {
        return adUnitId == null ? null : CUSTOM_NETWORKS.get(adUnitId);
    }

    public static boolean hasFill(String adUnitId) {
        LOADS.incrementAndGet();
        return adUnitId != null && !EMPTY_UNITS.contains(adUnitId);
    }
}
