// Stand-in for the Vungle (Liftoff) SDK's privacy settings, a network the ad adapters start.
package com.vungle.ads;

public final class VunglePrivacySettings {
    private static volatile Boolean ccpaStatus;
    private static volatile Boolean coppaStatus;
    private static volatile Boolean gdprStatus;

    private VunglePrivacySettings() {
    }

    public static void setCCPAStatus(boolean optIn) { ccpaStatus = optIn; }
    public static void setCOPPAStatus(boolean child) { coppaStatus = child; }
    /**
     * This stub drops consentMessageVersion, unlike the Vungle SDK, which keeps it alongside the
     * GDPR status.
     */
    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) { gdprStatus = optIn; }
    public static Boolean getCCPAStatus() { return ccpaStatus; }
    public static Boolean getCOPPAStatus() { return coppaStatus; }
    public static Boolean getGDPRStatus() { return gdprStatus; }
}
