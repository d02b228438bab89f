// Part of the Google Mobile Ads stand-in: loads a native ad through the custom event a unit's
// waterfall names (see CustomEvents), as the SDK's AdLoader does: the adapter's native ad mapper
// comes back to the app as the SDK's NativeAd (MediatedNativeAd), its failure as a load error.
package com.google.android.gms.ads.stub;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenAdStage;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.nativead.MediatedNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads a native ad through a named custom-event adapter. The adapter's mapper becomes a
 * MediatedNativeAd, which is handed to loaded before listener hears onAdLoaded. Failures reach
 * listener alone, and either argument may be null.
 */
public final class NativeCustomEvents {
    private NativeCustomEvents() {
    }

    public static void load(Context context, String[] entry, NativeAd.OnNativeAdLoadedListener loaded, AdListener listener) {
        Bundle serverParameters = new Bundle();
        Adapter adapter = CustomEvents.start(context, entry, serverParameters, error -> {
            if (listener != null) listener.onAdFailedToLoad(error);
        });
        if (adapter == null) return;
        long started = System.currentTimeMillis();
        adapter.loadNativeAd(new MediationNativeAdConfiguration(context, serverParameters, new Bundle()),
                new MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>() {
                    @Override public MediationNativeAdCallback onSuccess(UnifiedNativeAdMapper mapper) {
                        MediatedNativeAd ad = new MediatedNativeAd(mapper, listener, System.currentTimeMillis() - started);
                        FullScreenAdStage.post(() -> {
                            if (loaded != null) loaded.onNativeAdLoaded(ad);
                            if (listener != null) listener.onAdLoaded();
                        });
                        return ad.events;
                    }

                    @Override public void onFailure(AdError error) {
                        FullScreenAdStage.post(() -> {
                            if (listener != null) listener.onAdFailedToLoad(new LoadAdError(error.getCode(), error.getMessage(), error.getDomain(), null));
                        });
                    }
                });
    }
}
