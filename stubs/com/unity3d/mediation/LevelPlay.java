// Stand-in for Unity LevelPlay (ironSource), a network the ad adapters start: keeps the consent and
// metadata it is given.
package com.unity3d.mediation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LevelPlay {
    private static final Map<String, String> META_DATA = new ConcurrentHashMap<>();
    private static volatile Boolean consent;

    private LevelPlay() {
    }

    public static void setMetaData(String key, String value) { META_DATA.put(key, value); }
    public static String getMetaData(String key) { return META_DATA.get(key); }
    public static void setConsent(boolean value) { consent = value; }
    public static Boolean getConsent() { return consent; }
}
