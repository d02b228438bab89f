// Stand-in for the DT Exchange (Fyber) SDK, a network the ad adapters start: keeps the GDPR consent
// it is given.
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdManager {
    private static volatile Boolean gdprConsent;
    private static volatile String gdprConsentString;

    private InneractiveAdManager() {
    }

    public static void setGdprConsent(boolean consent) { gdprConsent = consent; }
    public static void setGdprConsentString(String consent) { gdprConsentString = consent; }
    public static Boolean getGdprConsent() { return gdprConsent; }
    public static String getGdprConsentString() { return gdprConsentString; }
}
