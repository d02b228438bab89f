/*
 * Tracks one ad view's exposure and publishes impression and viewable events to TrackerHub.
 * ViewVisibility callbacks feed the attach, visibility, shown, focus and size flags into
 * ViewForegroundState, and each change of that state enables or disables ViewExposureTracker. The
 * calculator's ratios drive two subscriptions: one publishes an impression on the first positive
 * ratio, and ExposureThresholdListener publishes a viewable event once the threshold has held for
 * the minimum time. dispose unregisters the listener, ends both subscriptions and disables the
 * calculator.
 */
package com.kakao.adfit.view;

import android.view.View;

import com.kakao.adfit.http.AdMeta;
import com.kakao.adfit.http.TrackerHub;
import com.kakao.adfit.http.TrackingEvent;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class ViewabilityTracker implements Disposable, ViewVisibility.VisibilityListener {
    private final String viewName;
    private final ViewVisibility delegate;

    private final ViewForegroundState exposureTracker;
    private final ViewExposureTracker exposureCalculator;

    private final long minExposureMs;

    /**
     * Each subscription is set to null after it fires or is disposed; null means that event is
     * finished or was never subscribed.
     */
    private Disposable thresholdSubscription;
    private Disposable durationSubscription;

    /**
     * The elapsedRealtime at which the current above-threshold streak began, or 0 when there is
     * none; ExposureThresholdListener reads and writes it.
     */
    private long firstVisibleTime;

    private boolean disposed;

    public ViewabilityTracker(
            String viewName,
            View view,
            ViewVisibility viewDelegate,
            TrackerHub event,
            AdMeta adMeta
    ) {
        Intrinsics.checkNotNullParameter(viewName, "viewName");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(viewDelegate, "viewDelegate");
        Intrinsics.checkNotNullParameter(event, "event");

        this.viewName = viewName;
        this.delegate = viewDelegate;

        // This callback runs when the foreground state changes and turns the exposure calculator
        // on or off to match.
        this.exposureTracker = new ViewForegroundState(() -> {
            reportVisibilityState();
            return Unit.INSTANCE;
        });

        Float ratioSetting = (adMeta != null) ? adMeta.getViewableRatio() : null;
        // Thresholds come from AdMeta when it provides them; otherwise the ratio is 0.5 and the
        // minimum duration is 1000 ms.
        float threshold = (ratioSetting != null) ? ratioSetting : 0.5f;
        this.exposureCalculator = new ViewExposureTracker(viewName, view, threshold, 0.0f, 0L, 24, null);

        Long durationSetting = (adMeta != null) ? adMeta.getViewableDuration() : null;
        this.minExposureMs = (durationSetting != null) ? durationSetting : 1000L;

        // No subscription is made for a channel that is already closed.
        if (!event.getImpressions().isClosed()) {
            this.thresholdSubscription = exposureCalculator.observe((Function1<Float, Unit>) ratio -> {
                onThresholdReached(this, event, view, ratio);
                return Unit.INSTANCE;
            });
        }
        if (!event.getViewables().isClosed()) {
            this.durationSubscription = exposureCalculator.observe(
                    new ExposureThresholdListener(exposureCalculator, this, event, view)
            );
        }

        // The listener is registered first, then onLayoutChanged seeds the flags from the view's
        // current state.
        viewDelegate.addListener(this);

        onLayoutChanged();

        if (NetworkLogger.Companion.isEnabled() && !exposureTracker.isForeground()) {
            NetworkLogger.debug(viewName + " is background state.");
        }


    }

    private void reportVisibilityState() {
        boolean foreground = exposureTracker.isForeground();

        if (NetworkLogger.Companion.isEnabled()) {
            if (foreground) {
                NetworkLogger.debug(viewName + " is foreground state.");
            } else {
                NetworkLogger.debug(viewName + " is background state.");
            }
        }

        exposureCalculator.setEnabled(foreground);
    }

    /**
     * These static accessors let ExposureThresholdListener read and update the streak time and the
     * duration subscription.
     */
    public static final long getMinExposureMs(ViewabilityTracker tracker) {
        return tracker.minExposureMs;
    }

    public static final long getFirstVisibleTime(ViewabilityTracker tracker) {
        return tracker.firstVisibleTime;
    }

    public static final void setFirstVisibleTime(ViewabilityTracker tracker, long firstVisibleTime) {
        tracker.firstVisibleTime = firstVisibleTime;
    }

    public static final Disposable getDurationSubscription(ViewabilityTracker tracker) {
        return tracker.durationSubscription;
    }

    public static final void setDurationSubscription(ViewabilityTracker tracker, Disposable subscription) {
        tracker.durationSubscription = subscription;
    }

    @Override
    public void onLayoutChanged() {
        // Flags are refreshed only when the attach state changes. On attach, all four are copied
        // from the delegate; on detach, only the attached flag changes.
        boolean isInWindow = delegate.isAttached();
        if (exposureTracker.isAttached() != isInWindow) {
            exposureTracker.setAttached(isInWindow);
            if (isInWindow) {
                exposureTracker.setVisible(delegate.isVisible());

                exposureTracker.setShown(delegate.isShown());

                exposureTracker.setFocused(delegate.hasFocus());

                exposureTracker.setHasSize(
                        delegate.getWidth() > 0 && delegate.getHeight() > 0
                );
            }
        }
    }

    /**
     * Each callback from here on refreshes one flag from the delegate: onHidden the shown flag,
     * onFocusChanged focus, onFocusGained visibility, and onFocusLost whether both width and
     * height are positive.
     */
    @Override
    public void onHidden() {
        exposureTracker.setShown(delegate.isShown());
    }

    @Override
    public void onFocusChanged() {
        exposureTracker.setFocused(delegate.hasFocus());
    }

    @Override
    public void onFocusGained() {
        exposureTracker.setVisible(delegate.isVisible());
    }

    @Override
    public void onFocusLost() {
        exposureTracker.setHasSize(
                delegate.getWidth() > 0 && delegate.getHeight() > 0
        );
    }

    /**
     * Both subscriptions are disposed and set to null, and the calculator is disabled.
     */
    @Override
    public void dispose() {
        disposed = true;

        delegate.addListener(null);
        if (thresholdSubscription != null) {
            thresholdSubscription.dispose();
        }
        thresholdSubscription = null;
        if (durationSubscription != null) {
            durationSubscription.dispose();
        }
        durationSubscription = null;

        exposureCalculator.setEnabled(false);
    }

    /**
     * Any positive ratio counts as an impression. The subscription disposes itself first so a
     * later ratio cannot publish again, and then a supplier for the event is published.
     */
    private static Unit onThresholdReached(ViewabilityTracker tracker, TrackerHub event, View view, float ratio) {
        if (ratio > 0f) {
            if (tracker.thresholdSubscription != null) {
                tracker.thresholdSubscription.dispose();
            }
            tracker.thresholdSubscription = null;
            event.getImpressions().publish(() -> TrackingEvent.RewriteRule.create(view, event));
        }
        return Unit.INSTANCE;
    }

}
