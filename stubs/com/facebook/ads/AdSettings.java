// Stand-in for Meta Audience Network's ad settings, a network the ad adapters start.
package com.facebook.ads;

public final class AdSettings {
    private static volatile String[] dataProcessingOptions = new String[0];
    private static volatile boolean mixedAudience;

    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options) { dataProcessingOptions = options.clone(); }
    /**
     * Country and state are dropped here; Meta's SDK keeps them with the options.
     */
    public static void setDataProcessingOptions(String[] options, int country, int state) { dataProcessingOptions = options.clone(); }
    public static String[] getDataProcessingOptions() { return dataProcessingOptions.clone(); }
    public static void setMixedAudience(boolean value) { mixedAudience = value; }
    public static boolean isMixedAudience() { return mixedAudience; }
}
