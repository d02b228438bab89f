// Google Mobile Ads stand-in: an interstitial ad; a load answers with an ad unless the unit has none.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStage;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.stub.AdInventory;

public abstract class InterstitialAd {
    /**
     * Ignores the context and request, and no network request is made: AdInventory alone picks a
     * custom event, an error or an ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        String[] customEvent = AdInventory.customEvent(adUnitId);
        if (customEvent != null) {
            com.google.android.gms.ads.stub.CustomEvents.loadInterstitial(context, adUnitId, customEvent, callback);
            return;
        }
        LoadAdError error = AdInventory.loadError(adUnitId);
        FullScreenAdStage.post(() -> {
            if (error != null) callback.onAdFailedToLoad(error);
            else callback.onAdLoaded(new Loaded(adUnitId));
        });
    }

    public abstract String getAdUnitId();
    public abstract ResponseInfo getResponseInfo();
    public abstract FullScreenContentCallback getFullScreenContentCallback();
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
    public abstract void setOnPaidEventListener(OnPaidEventListener listener);
    public abstract void show(Activity activity);

    private static final class Loaded extends InterstitialAd {
        private final String adUnitId;
        /**
         * The latency is fixed at 12 ms, unlike the real SDK's measured latency.
         */
        private final ResponseInfo responseInfo = new ResponseInfo(12);
        private final FullScreenAdStage stage = new FullScreenAdStage();

        Loaded(String adUnitId) { this.adUnitId = adUnitId; }

        @Override public String getAdUnitId() { return adUnitId; }
        @Override public ResponseInfo getResponseInfo() { return responseInfo; }
        @Override public FullScreenContentCallback getFullScreenContentCallback() { return stage.getCallback(); }
        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { stage.setCallback(callback); }
        @Override public void setOnPaidEventListener(OnPaidEventListener listener) { stage.setPaidListener(listener); }
        @Override public void show(Activity activity) { stage.show(activity, "Interstitial ad", null); }
    }
}
