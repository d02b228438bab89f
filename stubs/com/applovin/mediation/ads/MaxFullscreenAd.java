// AppLovin MAX stand-in: what the interstitial, rewarded and app-open ads share. A load answers with
// an ad unless the unit has none; showing needs a loaded ad and shows it once. A unit whose waterfall
// names a custom network loads and shows through that network's adapter (MediatedFullscreenAd).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxStage;
import com.applovin.stub.ForegroundActivity;
import com.applovin.stub.MaxInventory;

abstract class MaxFullscreenAd {
    final String adUnitId;
    final Context context;
    private final MaxAdFormat format;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private MaxAd loaded;
    private MediatedFullscreenAd mediated;

    MaxFullscreenAd(String adUnitId, Context context, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.context = context;
        this.format = format;
    }

    public String getAdUnitId() { return adUnitId; }
    public void setListener(MaxAdListener listener) { this.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }
    public boolean isReady() { return loaded != null || (mediated != null && mediated.isReady()); }

    public void loadAd() {
        String[] network = MaxInventory.customNetwork(adUnitId);
        if (network != null) {
            if (mediated != null && !mediated.isShown()) mediated.destroy();
            mediated = new MediatedFullscreenAd(this, format, network);
            return;
        }
        boolean fill = MaxInventory.hasFill(adUnitId);
        MaxStage.post(() -> {
            // Without a listener this stub keeps no ad, so isReady stays false, unlike MAX, which
            // loads the ad whether or not a listener is set.
            if (listener == null) return;
            if (fill) {
                loaded = MaxStage.ad(adUnitId, format, null, null);
                listener.onAdLoaded(loaded);
            } else {
                listener.onAdLoadFailed(adUnitId, MaxStage.noFill());
            }
        });
    }

    public void showAd(String placement, String customData, Activity activity) {
        MaxAd ad = loaded;
        Activity target = activity != null ? activity : (context instanceof Activity ? (Activity) context : ForegroundActivity.current());
        if (mediated != null && mediated.isReady() && target != null) {
            mediated.show(target);
            return;
        }
        if (ad == null || target == null) {
            if (listener != null) {
                MaxError error = MaxStage.error(MaxErrorCode.FULLSCREEN_AD_NOT_READY, "Ad not ready");
                listener.onAdDisplayFailed(ad != null ? ad : MaxStage.ad(adUnitId, format, placement, null), error);
            }
            return;
        }
        loaded = null;
        // Here the shown ad keeps the null placement it was loaded with, unlike MAX, where the
        // shown ad's getPlacement gives the placement passed to showAd.
        MaxStage.show(target, ad, listener, revenueListener, rewardAfterDisplay(ad));
    }

    public void showAd(String placement, String customData) { showAd(placement, customData, null); }
    public void showAd(String placement) { showAd(placement, null, null); }
    public void showAd(Activity activity) { showAd(null, null, activity); }
    public void showAd() { showAd(null, null, null); }

    Runnable rewardAfterDisplay(MaxAd ad) { return null; }

    public void destroy() {
        loaded = null;
        if (mediated != null) mediated.destroy();
        mediated = null;
        listener = null;
    }
}
