// AppLovin MAX stand-in: the stand-in's ads and errors, answers on the main thread, and a full-screen
// ad shown as a dialog holding one plain view (display and revenue on show, click on a tap, hidden on
// close).
package com.applovin.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.stub.MaxInventory;

public final class MaxStage {
    private MaxStage() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Runs r on the main thread: now when called there, else posted (adapters may answer from any thread). */
    public static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else post(r);
    }

    public static MaxAd ad(String adUnitId, MaxAdFormat format, String placement, MaxNativeAd nativeAd) {
        return new MaxAd() {
            @Override public MaxAdFormat getFormat() { return format; }
            @Override public String getAdUnitId() { return adUnitId; }
            @Override public String getNetworkName() { return "AppLovin"; }
            @Override public String getPlacement() { return placement; }
            @Override public double getRevenue() { return 0.0015; }
            @Override public String getRevenuePrecision() { return "estimated"; }
            @Override public long getRequestLatencyMillis() { return 14; }
            @Override public MaxNativeAd getNativeAd() { return nativeAd; }
        };
    }

    public static MaxError error(int code, String message) {
        return new MaxError() {
            @Override public int getCode() { return code; }
            @Override public String getMessage() { return message; }
            @Override public long getRequestLatencyMillis() { return 14; }
        };
    }

    public static MaxError noFill() { return error(MaxErrorCode.NO_FILL, "No Fill"); }

    /** Shows a loaded full-screen ad; runs afterDisplay (the reward) before the ad can be closed. */
    public static void show(Activity activity, MaxAd ad, MaxAdListener listener, MaxAdRevenueListener revenue, Runnable afterDisplay) {
        MaxInventory.SHOWS.incrementAndGet();
        TextView view = new TextView(activity);
        view.setText(ad.getFormat().getLabel() + " ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x00, 0x79, 0x6B));
        view.setTextColor(Color.WHITE);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(ad); });
        dialog.setOnDismissListener(d -> { if (listener != null) listener.onAdHidden(ad); });
        dialog.show();
        if (listener != null) listener.onAdDisplayed(ad);
        if (revenue != null) revenue.onAdRevenuePaid(ad);
        if (afterDisplay != null) afterDisplay.run();
    }
}
