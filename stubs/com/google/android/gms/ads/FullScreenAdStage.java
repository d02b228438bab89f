// Google Mobile Ads stand-in: shows a full-screen ad as a dialog holding one plain view. Showing
// reports showed, impression and a paid event; a tap on the view reports a click; closing the dialog
// reports the dismissal. Loads answer on the main thread, as the SDK does.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.stub.AdInventory;

public final class FullScreenAdStage {
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setCallback(FullScreenContentCallback callback) { this.callback = callback; }
    public FullScreenContentCallback getCallback() { return callback; }
    public void setPaidListener(OnPaidEventListener listener) { this.paidListener = listener; }

    /** Shows the ad once; runs afterImpression (the reward) between the impression and the close. */
    public void show(Activity activity, String label, Runnable afterImpression) {
        if (shown) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            return;
        }
        shown = true;
        AdInventory.SHOWS.incrementAndGet();
        TextView view = new TextView(activity);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x30, 0x3F, 0x9F));
        view.setTextColor(Color.WHITE);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        view.setOnClickListener(v -> { if (callback != null) callback.onAdClicked(); });
        dialog.setOnDismissListener(d -> { if (callback != null) callback.onAdDismissedFullScreenContent(); });
        dialog.show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (paidListener != null) paidListener.onPaidEvent(AdValue.zza(AdValue.PRECISION_TYPE_ESTIMATED, "USD", 1500));
        if (afterImpression != null) afterImpression.run();
    }

}
