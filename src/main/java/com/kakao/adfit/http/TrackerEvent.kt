package com.kakao.adfit.http

/** What [TrackerHub]'s observables hand their observers. */
sealed class TrackerEvent {
    /** Builds the event's [TrackingEvent] when asked. */
    class Provider(val get: () -> TrackingEvent) : TrackerEvent()
}
