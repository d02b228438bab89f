/*
 * Receives exposure ratios from ViewExposureTracker and decides when the view has stayed at or
 * above the threshold long enough to publish a viewable event to TrackerHub. The streak start time
 * and the duration subscription live in ViewabilityTracker and are read and written through its
 * static accessors.
 */
package com.kakao.adfit.view;

import android.os.SystemClock;
import android.view.View;

import com.kakao.adfit.http.TrackerHub;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ExposureThresholdListener implements Function1 {

    final ViewExposureTracker calculator;
    final ViewabilityTracker tracker;
    final TrackerHub event;
    final View view;

    public ExposureThresholdListener(ViewExposureTracker calculator, ViewabilityTracker tracker,
                                     TrackerHub event, View view) {
        this.calculator = calculator;
        this.tracker = tracker;
        this.event = event;
        this.view = view;
    }

    public final void onExposureRatio(float ratio) {
        if (ratio >= ViewExposureTracker.getThreshold(this.calculator)) {
            final long now = SystemClock.elapsedRealtime();
            // Zero means no streak is running. The first qualifying ratio only starts the clock,
            // so publishing needs a later ratio that arrives at least minExposureMs (for example
            // 1000 ms) after it.
            if (ViewabilityTracker.getFirstVisibleTime(this.tracker) <= 0L) {
                ViewabilityTracker.setFirstVisibleTime(this.tracker, now);
                return;
            }
            if (now - ViewabilityTracker.getFirstVisibleTime(this.tracker) < ViewabilityTracker.getMinExposureMs(this.tracker)) {
                return;
            }
            // The subscription is disposed and cleared before publishing, so the viewable event
            // goes out once.
            Disposable durDispo = ViewabilityTracker.getDurationSubscription(this.tracker);
            if (durDispo != null) {
                durDispo.dispose();
            }
            ViewabilityTracker.setDurationSubscription(this.tracker, null);
            this.event.getViewables().publish(new ExposureTrackerFactory(this.view, this.event));
        } else {
            // Any ratio below the threshold restarts the streak.
            ViewabilityTracker.setFirstVisibleTime(this.tracker, 0L);
        }
    }

    @Override
    public Object invoke(Object p1) {
        this.onExposureRatio(((Number)p1).floatValue());
        return Unit.INSTANCE;
    }
}
