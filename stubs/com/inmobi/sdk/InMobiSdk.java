// Stand-in for the InMobi SDK, a network the ad adapters start: keeps the GDPR consent it is given.
package com.inmobi.sdk;

import org.json.JSONObject;

public final class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";
    public static final String IM_GDPR_CONSENT_GDPR_APPLIES = "gdpr";
    private static volatile JSONObject gdprConsent;

    private InMobiSdk() {
    }

    public static void updateGDPRConsent(JSONObject consent) { gdprConsent = consent; }
    public static JSONObject getGdprConsent() { return gdprConsent; }
}
