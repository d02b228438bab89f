package com.elvovia.ad;

/** The app's settings for the SDK: the app id the ad server knows the app by. */
public final class FiveAdConfig {
    public final String appId;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
