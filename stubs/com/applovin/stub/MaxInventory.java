// Part of the AppLovin MAX stand-in (an ad service that cannot be reached here): which ad units have
// ads. Every unit fills unless it is marked empty, in which case its loads fail with NO_FILL (204).
package com.applovin.stub;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class MaxInventory {
    private static final Set<String> EMPTY_UNITS = ConcurrentHashMap.newKeySet();
    public static final AtomicInteger LOADS = new AtomicInteger();
    public static final AtomicInteger SHOWS = new AtomicInteger();

    private MaxInventory() {
    }

    public static void setEmpty(String adUnitId, boolean empty) {
        if (empty) EMPTY_UNITS.add(adUnitId); else EMPTY_UNITS.remove(adUnitId);
    }

    public static boolean hasFill(String adUnitId) {
        LOADS.incrementAndGet();
        return adUnitId != null && !EMPTY_UNITS.contains(adUnitId);
    }
}
