// Google Mobile Ads stand-in: loads native ads; a load answers with an ad unless the unit has none.
// A unit whose waterfall names a custom event loads through it (stub/NativeCustomEvents).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.stub.AdInventory;

public final class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    AdLoader(Builder b) {
        this.context = b.context;
        this.adUnitId = b.adUnitId;
        this.nativeListener = b.nativeListener;
        this.adListener = b.adListener;
    }

    /**
     * The request is never read in this stub; the SDK sends its targeting and extras with the
     * load.
     */
    public void loadAd(AdRequest request) {
        String[] customEvent = AdInventory.customEvent(adUnitId);
        if (customEvent != null) {
            com.google.android.gms.ads.stub.NativeCustomEvents.load(context, customEvent, nativeListener, adListener);
            return;
        }
        LoadAdError error = AdInventory.loadError(adUnitId);
        FullScreenAdStage.post(() -> {
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            NativeAd ad = NativeAd.create(adUnitId,
                    () -> { if (adListener != null) adListener.onAdImpression(); },
                    () -> { if (adListener != null) adListener.onAdClicked(); });
            if (nativeListener != null) nativeListener.onNativeAdLoaded(ad);
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) { this.context = context; this.adUnitId = adUnitId; }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) { this.nativeListener = listener; return this; }
        public Builder withAdListener(AdListener listener) { this.adListener = listener; return this; }
        /**
         * The options are ignored in this stub, unlike the SDK, which applies them to the native
         * ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }
        public AdLoader build() { return new AdLoader(this); }
    }
}
