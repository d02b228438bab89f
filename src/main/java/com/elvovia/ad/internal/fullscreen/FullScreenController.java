/*
 * Drives the full-screen ad screen inside AdActivity, with one FrameLayout container that holds
 * either the mid view or the post view. prepareMidView and preparePostView clear the container and
 * the layout tracker, build a new FullScreenAdView and read the display rotation. They then
 * request a screen orientation from the ad config and post the matching show method to the main
 * looper. The show methods prepare the view and add it to the container. Rotation lookup failures
 * and show failures are reported through the AdController with the player's current position
 * instead of being thrown.
 */
package com.elvovia.ad.internal.fullscreen;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdActivity;
import com.elvovia.ad.internal.AdController;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdLayoutSettings;
import com.elvovia.ad.internal.EnumOptionUtil;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.fullscreen.FullScreenAdConfig;
import com.elvovia.ad.internal.context.AdLoadContext;
import com.elvovia.ad.internal.hub.ad_instance.AdInstanceEventHub;
import com.elvovia.ad.internal.layouter.LayoutCalculator;
import com.elvovia.ad.internal.layouter.LayoutTracker;
import com.elvovia.ad.internal.util.Outcome;
import com.elvovia.ad.internal.view.AdViewHolder;
import com.elvovia.ad.internal.view.ColorUtil;
import com.elvovia.ad.internal.view.FullScreenAdView;
import com.elvovia.ad.internal.viewability.ViewabilityChecker;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FullScreenController {
    @NonNull public final AtomicBoolean started = new AtomicBoolean(false);

    @NonNull public final AdActivity activity;
    @NonNull public final AdViewHolder viewHolder;
    @NonNull public final AdLoadContext adContext;
    @NonNull public final FullScreenAdConfig fullScreenAd;
    @NonNull public final AdController errorReporter;
    @NonNull public final AdLayoutSettings adLayoutSettings;
    @NonNull public final AdInstanceEventHub adInstanceHub;
    @NonNull public final ViewabilityChecker viewabilityChecker;
    @NonNull public final FrameLayout container;
    @NonNull public final Handler handler;
    @NonNull public final LayoutTracker layouter;

    /**
     * Only one of midView and postView is kept at a time, because each prepare method nulls the
     * other before building its own.
     */
    @Nullable public FullScreenAdView midView;
    @Nullable public FullScreenAdView postView;

    public FullScreenController(
            @NonNull AdActivity activity,
            @NonNull AdViewHolder viewHolder,
            @NonNull AdLoadContext adContext,
            @NonNull FullScreenAdConfig fullScreenAd,
            @NonNull AdController errorReporter,
            @NonNull AdLayoutSettings adLayoutSettings,
            @NonNull AdInstanceEventHub adInstanceHub,
            @NonNull ViewabilityChecker viewabilityChecker,
            @NonNull LayoutTracker layouter) {
        this.activity = activity;
        this.viewHolder = viewHolder;
        this.adContext = adContext;
        this.fullScreenAd = fullScreenAd;
        this.errorReporter = errorReporter;
        this.adLayoutSettings = adLayoutSettings;
        this.adInstanceHub = adInstanceHub;
        this.viewabilityChecker = viewabilityChecker;

        // The background colour comes from the ad config, converted by ColorUtil.
        int backgroundColor = ColorUtil.toColorInt(fullScreenAd.backgroundColor);
        container = new FrameLayout(activity);
        this.container.setBackgroundColor(backgroundColor);

        // システムバーとディスプレイカットアウトのinsetsを、対応するエリアの padding で代替する。
        ViewCompat.setOnApplyWindowInsetsListener(
                this.container,
                (view, insets_) -> {
                    // Returning CONSUMED stops the insets from being dispatched to child views, so
                    // this padding is the only adjustment made for them.
                    Insets insets =
                            insets_.getInsets(
                                    WindowInsetsCompat.Type.systemBars()
                                            | WindowInsetsCompat.Type.displayCutout());
                    view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                    return WindowInsetsCompat.CONSUMED;
                });

        // Bound to the main looper so the show methods run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        this.layouter = layouter;
    }

    // 端末の現在の回転と向きの指定から、Activityに要求する画面の向きを求める。
    public static int toRequestedOrientation(int rotation, int orientation) {
        // rotation takes the Surface rotation values 0 to 3 that getCurrentRotation returns.
        // Ordinal 0 follows the current rotation, ordinal 1 keeps landscape and ordinal 2 keeps
        // portrait, and the reverse variant is picked only when the device is already turned that
        // way; any other ordinal leaves the orientation unspecified. Example: ordinal 1 with
        // rotation 3 gives 8, reverse landscape, while ordinal 1 with rotation 1 gives 0.
        switch (EnumOptionUtil.ordinalOf(orientation)) {
            case 0:
                {
                    // 現在の回転に応じた向きにする。
                    switch (rotation) {
                        case 1:
                            {
                                return 0; // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            }
                        case 2:
                            {
                                return 9; // ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                            }
                        case 3:
                            {
                                return 8; // ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            }
                        default:
                            {
                                return 1; // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                    }
                }
            case 1:
                {
                    if (rotation == 3) {
                        return 8; // ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    }
                    return 0; // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            case 2:
                {
                    if (rotation == 2) {
                        return 9; // ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    }
                    return 1; // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }

            default:
                {
                    return -1; // ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
        }
    }

    public final void showPostView() {
        // Any exception from prepare or addView is reported under the show-post-view error code
        // rather than propagating out of the main-looper message.
        try {
            postView.prepare();
            container.addView(postView);
        } catch (Exception ex) {
            AdError2 error =
                    new AdError2(
                            ErrorCode.RESIZABLE_FULL_SCREEN_SHOW_POST_VIEW, ex);
            errorReporter.reportError(errorReporter.player.getCurrentPositionMs(), error);
        }
    }

    public final void prepareMidView() {
        // Clearing the views, the post view reference and the tracker entries first means nothing
        // from the post view is still displayed or tracked while the mid view is built.
        container.removeAllViews();
        postView = null;
        layouter.entries.clear();

        // The view is built before the rotation check, so after a rotation failure midView is set
        // but never shown.
        midView =
                new FullScreenAdView(
                        activity,
                        adLayoutSettings,
                        adInstanceHub,
                        viewHolder,
                        adContext,
                        new LayoutCalculator(fullScreenAd.midViewConfig.layout),
                        this,
                        viewabilityChecker,
                        layouter);

        Outcome<Integer> outcome = getCurrentRotation(activity);
        // Without a rotation no orientation can be requested, so the error is reported and the
        // show step is skipped.
        if (!outcome.isSuccess) {
            AdError2 error = outcome.error;
            errorReporter.reportError(errorReporter.player.getCurrentPositionMs(), error);
            return;
        }
        int currentRotation = outcome.value;

        FullScreenAdConfig fullScreenAd = this.fullScreenAd;
        // An ad-level orientation of 0 defers to the mid view's layout orientation, as
        // preparePostView does for the post view.
        int requestedOrientation =
                toRequestedOrientation(
                        currentRotation,
                        fullScreenAd.orientation == 0
                                ? fullScreenAd.midViewConfig.layout.orientation
                                : fullScreenAd.orientation);
        activity.setRequestedOrientation(requestedOrientation);
        // Posting runs showMidView in a later main-thread message, after this method and the
        // orientation request have returned.
        handler.post(this::showMidView);
    }

    public final void preparePostView() {
        // Same reset as prepareMidView in the other direction: the mid view is dropped and the
        // tracker emptied before the post view is built.
        container.removeAllViews();
        midView = null;
        layouter.entries.clear();

        postView =
                new FullScreenAdView(
                        activity, adLayoutSettings, adInstanceHub, viewHolder, adContext, new LayoutCalculator(fullScreenAd.postViewConfig.layout), this, viewabilityChecker, layouter);

        final Outcome<Integer> outcome = getCurrentRotation(activity);
        // On failure postView stays assigned, but showPostView is never posted.
        if (!outcome.isSuccess) {
            final AdError2 error = outcome.error;
            errorReporter.reportError(errorReporter.player.getCurrentPositionMs(), error);
            return;
        }
        int currentRotation = outcome.value;

        FullScreenAdConfig fullScreenAd = this.fullScreenAd;
        // An ad-level orientation of 0 defers to the layout orientation of the post view.
        int requestedOrientation =
                toRequestedOrientation(
                        currentRotation,
                        fullScreenAd.orientation == 0
                                ? fullScreenAd.postViewConfig.layout.orientation
                                : fullScreenAd.orientation);
        activity.setRequestedOrientation(requestedOrientation);
        handler.post(this::showPostView);
    }

    public static Outcome<Integer> getCurrentRotation(Activity activity) {
        // Activity.getDisplay exists only from API 30, so older versions read the rotation from
        // the WindowManager's default display.
        if (Build.VERSION.SDK_INT < 30) {
            Display display = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
            return new Outcome<>(true, null, display.getRotation());
        }

        Display display;
        // An exception and a null result are turned into distinct error codes so that the caller
        // reports which one occurred.
        try {
            display = activity.getDisplay();
        } catch (Exception ex) {
            AdError2 error = new AdError2(ErrorCode.RESIZABLE_FULL_SCREEN_GET_DISPLAY_FAILURE, ex);
            return new Outcome<>(false, error, null);
        }

        if (display == null) {
            AdError2 error = new AdError2(ErrorCode.RESIZABLE_FULL_SCREEN_GET_DISPLAY_NULL);
            return new Outcome<>(false, error, null);
        }

        // The value is the Surface rotation constant, 0 to 3, that toRequestedOrientation expects.
        return new Outcome<>(true, null, display.getRotation());
    }

    public final void showMidView() {
        // Same error handling as showPostView, under the mid-view error code.
        try {
            midView.prepare();
            container.addView(midView);
        } catch (Exception ex) {
            AdError2 error = new AdError2(ErrorCode.RESIZABLE_FULL_SCREEN_SHOW_MID_VIEW, ex);
            errorReporter.reportError(errorReporter.player.getCurrentPositionMs(), error);
        }
    }
}
