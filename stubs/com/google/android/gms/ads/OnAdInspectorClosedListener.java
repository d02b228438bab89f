// Google Mobile Ads stand-in: told when the ad inspector closes (with an error when it could not open).
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdError error);
}
