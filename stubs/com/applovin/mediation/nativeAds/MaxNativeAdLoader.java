// AppLovin MAX stand-in: loads native ads (an ad unless the unit has none) and renders them into a
// MaxNativeAdView; the rendered view on screen counts as the impression (revenue paid), a tap on the
// call to action as a click. A unit whose waterfall names a custom network loads through that
// network's adapter (created by class name): its ad is rendered into the view with the adapter's
// media view, the ad handles its views' clicks itself, and the adapter reports display and clicks.
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxStage;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.stub.CustomNetworks;
import com.applovin.stub.MaxInventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;
    private final Context context;
    private final Map<MaxNativeAd, MaxAdapter> networkAds = new ConcurrentHashMap<>();

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public String getAdUnitId() { return adUnitId; }
    public void setNativeAdListener(MaxNativeAdListener listener) { this.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }
    public void setPlacement(String placement) { this.placement = placement; }
    public String getPlacement() { return placement; }

    public void loadAd() { loadAd(null); }

    public void loadAd(MaxNativeAdView view) {
        String[] network = MaxInventory.customNetwork(adUnitId);
        if (network != null) {
            loadFromNetwork(network, view);
            return;
        }
        boolean fill = MaxInventory.hasFill(adUnitId);
        MaxStage.post(() -> {
            if (listener == null) return;
            if (!fill) {
                listener.onNativeAdLoadFailed(adUnitId, MaxStage.noFill());
                return;
            }
            // In this stub, a unit with fill always gets the same fixed text-and-icon ad with a
            // fixed revenue, unlike MAX, whose ads and revenue come from the networks of the
            // unit's waterfall.
            MaxAd ad = MaxStage.ad(adUnitId, MaxAdFormat.NATIVE, placement, new MaxNativeAd());
            if (view != null) render(view, ad);
            listener.onNativeAdLoaded(view, ad);
        });
    }

    private void loadFromNetwork(String[] network, MaxNativeAdView view) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        CustomNetworks.Parameters parameters = new CustomNetworks.Parameters(context, network);
        CustomNetworks.start(activity, network, parameters, adapter -> {
            MaxAd[] loaded = new MaxAd[1];
            MaxNativeAdAdapterListener events = new MaxNativeAdAdapterListener() {
                @Override public void onNativeAdLoaded(MaxNativeAd nativeAd, Bundle extraInfo) {
                    MaxStage.onMain(() -> {
                        networkAds.put(nativeAd, adapter);
                        loaded[0] = MaxStage.ad(adUnitId, MaxAdFormat.NATIVE, placement, nativeAd);
                        if (view != null) render(view, loaded[0]);
                        if (listener != null) listener.onNativeAdLoaded(view, loaded[0]);
                    });
                }
                @Override public void onNativeAdLoadFailed(MaxAdapterError error) {
                    MaxStage.onMain(() -> {
                        adapter.onDestroy();
                        if (listener != null) listener.onNativeAdLoadFailed(adUnitId, error);
                    });
                }
                @Override public void onNativeAdDisplayed(Bundle extraInfo) {
                    MaxStage.onMain(() -> { if (revenueListener != null && loaded[0] != null) revenueListener.onAdRevenuePaid(loaded[0]); });
                }
                @Override public void onNativeAdClicked() {
                    MaxStage.onMain(() -> { if (listener != null && loaded[0] != null) listener.onNativeAdClicked(loaded[0]); });
                }
            };
            if (adapter instanceof MaxNativeAdAdapter) ((MaxNativeAdAdapter) adapter).loadNativeAd(parameters, activity, events);
            else events.onNativeAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
        }, error -> { if (listener != null) listener.onNativeAdLoadFailed(adUnitId, error); });
    }

    /** Renders a custom network's ad: its assets and media view; the ad takes its views' clicks. */
    private void renderNetworkAd(MaxNativeAdView view, MaxNativeAd nativeAd) {
        List<View> clickable = new ArrayList<>();
        for (TextView text : new TextView[] {view.getTitleTextView(), view.getBodyTextView(), view.getAdvertiserTextView(), view.getCallToActionButton()}) {
            if (text != null) clickable.add(text);
        }
        if (view.getTitleTextView() != null) view.getTitleTextView().setText(nativeAd.getTitle());
        if (view.getBodyTextView() != null) view.getBodyTextView().setText(nativeAd.getBody());
        if (view.getAdvertiserTextView() != null) view.getAdvertiserTextView().setText(nativeAd.getAdvertiser());
        view.getCallToActionButton().setText(nativeAd.getCallToAction());
        if (view.getIconImageView() != null && nativeAd.getIcon() != null) {
            view.getIconImageView().setImageDrawable(nativeAd.getIcon().getDrawable());
            if (nativeAd.getIcon().getUri() != null) view.getIconImageView().setImageURI(nativeAd.getIcon().getUri());
            clickable.add(view.getIconImageView());
        }
        View media = view.find(view.binder.mediaContentViewGroupId);
        if (media instanceof ViewGroup && nativeAd.getMediaView() != null) {
            if (nativeAd.getMediaView().getParent() instanceof ViewGroup) ((ViewGroup) nativeAd.getMediaView().getParent()).removeView(nativeAd.getMediaView());
            ((ViewGroup) media).addView(nativeAd.getMediaView());
        }
        if (!nativeAd.prepareForInteraction(clickable, view) && nativeAd.isContainerClickable()) {
            view.setOnClickListener(v -> nativeAd.performClick());
        }
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        MaxNativeAd nativeAd = ad.getNativeAd();
        if (nativeAd == null) return false;
        if (networkAds.containsKey(nativeAd)) {
            renderNetworkAd(view, nativeAd);
            return true;
        }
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

    public void destroy(MaxAd ad) {
        MaxAdapter adapter = ad == null || ad.getNativeAd() == null ? null : networkAds.remove(ad.getNativeAd());
        if (adapter != null) adapter.onDestroy();
    }
    /**
     * In this stub, destroy only drops the listener, so later loads still run but nobody hears of
     * them; in MAX, destroy tears down the loader itself.
     */
    public void destroy() { listener = null; }
}
