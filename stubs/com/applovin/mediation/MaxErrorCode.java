// AppLovin MAX stand-in: error codes.
package com.applovin.mediation;

/**
 * Only four of the SDK's error codes.
 */
public final class MaxErrorCode {
    public static final int NO_FILL = 204;
    public static final int AD_LOAD_FAILED = -5001;
    public static final int FULLSCREEN_AD_ALREADY_SHOWING = -23;
    public static final int FULLSCREEN_AD_NOT_READY = -24;

    private MaxErrorCode() {
    }
}
