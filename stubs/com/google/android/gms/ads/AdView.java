// Google Mobile Ads stand-in: a banner ad view. A load fills it with one plain view (unless the
// unit has no ads) and reports loaded and, once shown, an impression; a tap reports a click. A unit
// whose waterfall names a custom event is loaded through that adapter (stub/CustomBannerEvents).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.stub.AdInventory;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;
    private boolean impressionDue;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public AdSize getAdSize() { return adSize; }
    public void setAdListener(AdListener listener) { this.adListener = listener; }
    public AdListener getAdListener() { return adListener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { this.paidListener = listener; }
    public ResponseInfo getResponseInfo() { return responseInfo; }

    public void loadAd(AdRequest request) {
        String[] customEvent = AdInventory.customEvent(adUnitId);
        if (customEvent != null) {
            com.google.android.gms.ads.stub.CustomBannerEvents.load(this, customEvent, latency -> responseInfo = new ResponseInfo(latency));
            return;
        }
        LoadAdError error = AdInventory.loadError(adUnitId);
        FullScreenAdStage.post(() -> {
            if (destroyed) return;
            AdListener listener = adListener;
            if (error != null) {
                if (listener != null) listener.onAdFailedToLoad(error);
                return;
            }
            responseInfo = new ResponseInfo(20);
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("Banner ad");
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.rgb(0xF5, 0x7C, 0x00));
            ad.setTextColor(Color.BLACK);
            ad.setOnClickListener(v -> { if (adListener != null) { adListener.onAdClicked(); adListener.onAdOpened(); } });
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) listener.onAdLoaded();
            impressionDue = true;
            if (isAttachedToWindow()) reportImpression();
            if (paidListener != null) paidListener.onPaidEvent(AdValue.zza(AdValue.PRECISION_TYPE_ESTIMATED, "USD", 300));
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (impressionDue) reportImpression();
    }

    /** The loaded ad counts one impression, the first time it is on screen. */
    private void reportImpression() {
        impressionDue = false;
        if (adListener != null) adListener.onAdImpression();
    }

    public void pause() {}
    public void resume() {}

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
