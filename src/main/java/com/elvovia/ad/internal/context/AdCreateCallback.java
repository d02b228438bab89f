/*
 * Receives the AdLoadContext when AdLoader2.loadAd finishes loading the ad's resources
 * successfully.
 */
package com.elvovia.ad.internal.context;

public interface AdCreateCallback {
    void onAdCreated(AdLoadContext adLoadContext);
}
