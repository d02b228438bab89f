// Google Mobile Ads stand-in: an app-open ad; a load answers with an ad unless the unit has none.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStage;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.stub.AdInventory;

public abstract class AppOpenAd {
    /**
     * Ignores the context and request and sends no ad request, unlike the real SDK: AdInventory
     * decides the result by unit id.
     */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        LoadAdError error = AdInventory.loadError(adUnitId);
        FullScreenAdStage.post(() -> {
            if (error != null) callback.onAdFailedToLoad(error);
            else callback.onAdLoaded(new Loaded(adUnitId));
        });
    }

    public abstract String getAdUnitId();
    public abstract ResponseInfo getResponseInfo();
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
    public abstract void setOnPaidEventListener(OnPaidEventListener listener);
    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    private static final class Loaded extends AppOpenAd {
        private final String adUnitId;
        /**
         * The latency is fixed at 9 ms rather than measured.
         */
        private final ResponseInfo responseInfo = new ResponseInfo(9);
        private final FullScreenAdStage stage = new FullScreenAdStage();

        Loaded(String adUnitId) { this.adUnitId = adUnitId; }

        @Override public String getAdUnitId() { return adUnitId; }
        @Override public ResponseInfo getResponseInfo() { return responseInfo; }
        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { stage.setCallback(callback); }
        @Override public void setOnPaidEventListener(OnPaidEventListener listener) { stage.setPaidListener(listener); }
        @Override public void show(Activity activity) { stage.show(activity, "App-open ad", null); }
    }
}
