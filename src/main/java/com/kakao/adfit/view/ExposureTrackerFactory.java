/*
 * Defers building the viewable TrackingEvent: the hub receives this supplier, and the event is
 * created from the stored view and hub only when invoke is called.
 */
package com.kakao.adfit.view;

import android.view.View;

import com.kakao.adfit.http.TrackerHub;
import com.kakao.adfit.http.TrackingEvent;

import kotlin.jvm.functions.Function0;

final class ExposureTrackerFactory implements Function0 {

    final View view;
    final TrackerHub event;

    public ExposureTrackerFactory(View view, TrackerHub event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public final TrackingEvent invoke() {
        final TrackingEvent exposeTracker = TrackingEvent.RewriteRule.create(this.view, this.event);
        return exposeTracker;
    }
}
