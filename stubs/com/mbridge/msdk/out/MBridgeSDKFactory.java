// Stand-in for the Mintegral SDK, a network the ad adapters start: one SDK that keeps the consent
// and do-not-track status it is given.
package com.mbridge.msdk.out;

import android.content.Context;

public final class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() { return SDK; }

    public static final class MBridgeSDK {
        private volatile Integer consentStatus;
        private volatile Boolean doNotTrack;

        public void setConsentStatus(Context context, int status) { consentStatus = status; }
        public void setDoNotTrackStatus(Context context, boolean status) { doNotTrack = status; }
        public Integer getConsentStatus() { return consentStatus; }
        public Boolean getDoNotTrackStatus() { return doNotTrack; }
    }
}
