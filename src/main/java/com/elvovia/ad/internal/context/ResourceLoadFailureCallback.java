/*
 * Receives the AdError2 when loading an ad's cached resources fails.
 */
package com.elvovia.ad.internal.context;

import com.elvovia.ad.internal.AdError2;

public interface ResourceLoadFailureCallback {
    void onFailure(AdError2 error);
}
