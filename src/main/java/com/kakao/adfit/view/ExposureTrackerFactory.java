package com.kakao.adfit.view;

import android.view.View;

import com.kakao.adfit.http.TrackerHub;
import com.kakao.adfit.http.TrackingEvent;

import droom.daro.a.qm.a;

/**
 * Lazily builds the tracking event only when the viewable impression is sent.
 */
final class ExposureTrackerFactory implements a {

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
