// AppLovin MAX stand-in: the configuration the SDK reports once started.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
    String getCountryCode();
}
