// Stand-in for the AdMob mediation adapter of Pangle, a network the ad adapters start: keeps the
// personalized-ads consent.
package com.google.ads.mediation.pangle;

public final class PangleMediationAdapter {
    public static final String TAG = "PangleMediationAdapter";
    private static volatile int paConsent = -1;

    private PangleMediationAdapter() {
    }

    public static void setPAConsent(int consent) { paConsent = consent; }
    public static int getPAConsent() { return paConsent; }
}
