// Google Mobile Ads stand-in (mediation adapter API): how an adapter reports the end of its initialization.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();
    void onInitializationFailed(String error);
}
