// AppLovin MAX stand-in: a banner/MREC view. A load fills it with one plain view (unless the unit has
// no ads) and reports loaded, displayed and the revenue; a tap reports a click. A unit whose
// waterfall names a custom network loads through that network's adapter (created by class name),
// shows the adapter's view and passes its callbacks on.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxStage;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.stub.CustomNetworks;
import com.applovin.stub.MaxInventory;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;
    private final Map<String, String> extras = new HashMap<>();
    private boolean autoRefresh = true;
    private boolean destroyed;
    private MaxAdapter adapter;

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public String getAdUnitId() { return adUnitId; }
    public MaxAdFormat getAdFormat() { return format; }
    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }
    public void setPlacement(String placement) { this.placement = placement; }
    public String getPlacement() { return placement; }
    public void setExtraParameter(String key, String value) { extras.put(key, value); }
    /**
     * The flag these two methods set is never read: this stub loads only when loadAd is called and
     * never refreshes, unlike MAX, whose banners refresh on their own until auto-refresh is
     * stopped.
     */
    public void stopAutoRefresh() { autoRefresh = false; }
    public void startAutoRefresh() { autoRefresh = true; }

    public void loadAd() {
        String[] network = MaxInventory.customNetwork(adUnitId);
        if (network != null) {
            loadFromNetwork(network);
            return;
        }
        boolean fill = MaxInventory.hasFill(adUnitId);
        MaxStage.post(() -> {
            // Without a listener this stub neither fills nor shows the view, unlike MAX, which
            // loads and shows the banner whether or not a listener is set.
            if (destroyed || listener == null) return;
            if (!fill) {
                listener.onAdLoadFailed(adUnitId, MaxStage.noFill());
                return;
            }
            MaxAd ad = MaxStage.ad(adUnitId, format, placement, null);
            removeAllViews();
            TextView view = new TextView(getContext());
            view.setText(format.getLabel() + " ad");
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.rgb(0xC2, 0x18, 0x5B));
            view.setTextColor(Color.WHITE);
            view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(ad); });
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onAdLoaded(ad);
            listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    private void loadFromNetwork(String[] network) {
        if (adapter != null) adapter.onDestroy();
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        CustomNetworks.Parameters parameters = new CustomNetworks.Parameters(getContext(), network);
        MaxAd ad = MaxStage.ad(adUnitId, format, placement, null);
        MaxAdViewAdapterListener events = new MaxAdViewAdapterListener() {
            @Override public void onAdViewAdLoaded(View view) {
                MaxStage.onMain(() -> {
                    removeAllViews();
                    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    if (listener != null) listener.onAdLoaded(ad);
                });
            }
            @Override public void onAdViewAdLoadFailed(MaxAdapterError error) { MaxStage.onMain(() -> { if (listener != null) listener.onAdLoadFailed(adUnitId, error); }); }
            @Override public void onAdViewAdDisplayed() {
                MaxStage.onMain(() -> {
                    if (listener != null) listener.onAdDisplayed(ad);
                    if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                });
            }
            @Override public void onAdViewAdDisplayFailed(MaxAdapterError error) { MaxStage.onMain(() -> { if (listener != null) listener.onAdDisplayFailed(ad, error); }); }
            @Override public void onAdViewAdClicked() { MaxStage.onMain(() -> { if (listener != null) listener.onAdClicked(ad); }); }
            @Override public void onAdViewAdHidden() { MaxStage.onMain(() -> { if (listener != null) listener.onAdHidden(ad); }); }
        };
        CustomNetworks.start(activity, network, parameters, started -> {
            if (destroyed) { started.onDestroy(); return; }
            adapter = started;
            if (started instanceof MaxAdViewAdapter) ((MaxAdViewAdapter) started).loadAdViewAd(parameters, format, activity, events);
            else events.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
        }, error -> { if (listener != null) listener.onAdLoadFailed(adUnitId, error); });
    }

    public void destroy() {
        destroyed = true;
        if (adapter != null) adapter.onDestroy();
        adapter = null;
        removeAllViews();
    }
}
