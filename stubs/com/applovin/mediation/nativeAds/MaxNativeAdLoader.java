// AppLovin MAX stand-in: loads native ads (an ad unless the unit has none) and renders them into a
// MaxNativeAdView; the rendered view on screen counts as the impression (revenue paid), a tap on the
// call to action as a click.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxStage;
import com.applovin.stub.MaxInventory;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() { return adUnitId; }
    public void setNativeAdListener(MaxNativeAdListener listener) { this.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }
    public void setPlacement(String placement) { this.placement = placement; }
    public String getPlacement() { return placement; }

    public void loadAd() { loadAd(null); }

    public void loadAd(MaxNativeAdView view) {
        boolean fill = MaxInventory.hasFill(adUnitId);
        MaxStage.post(() -> {
            if (listener == null) return;
            if (!fill) {
                listener.onNativeAdLoadFailed(adUnitId, MaxStage.noFill());
                return;
            }
            MaxAd ad = MaxStage.ad(adUnitId, MaxAdFormat.NATIVE, placement, new MaxNativeAd());
            if (view != null) render(view, ad);
            listener.onNativeAdLoaded(view, ad);
        });
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        MaxNativeAd nativeAd = ad.getNativeAd();
        if (nativeAd == null) return false;
        if (view.getTitleTextView() != null) view.getTitleTextView().setText(nativeAd.getTitle());
        if (view.getBodyTextView() != null) view.getBodyTextView().setText(nativeAd.getBody());
        if (view.getAdvertiserTextView() != null) view.getAdvertiserTextView().setText(nativeAd.getAdvertiser());
        if (view.getIconImageView() != null) view.getIconImageView().setImageDrawable(nativeAd.getIcon().getDrawable());
        TextView cta = view.getCallToActionButton();
        cta.setText(nativeAd.getCallToAction());
        cta.setOnClickListener(v -> { if (listener != null) listener.onNativeAdClicked(ad); });
        MaxAdRevenueListener paid = revenueListener;
        if (paid != null && view.isAttachedToWindow()) view.post(() -> paid.onAdRevenuePaid(ad));
        else if (paid != null) view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { v.removeOnAttachStateChangeListener(this); v.post(() -> paid.onAdRevenuePaid(ad)); }
            @Override public void onViewDetachedFromWindow(View v) {}
        });
        return true;
    }

    public void destroy(MaxAd ad) {}
    public void destroy() { listener = null; }
}
