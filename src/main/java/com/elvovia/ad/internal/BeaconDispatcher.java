/*
 * BeaconListener callbacks drive what gets sent. onImpression sends the impression beacon through
 * the global hub, then queues the ad's impression tracking URLs that have no measurement
 * condition. onViewableImpression sends only the viewable beacon. onMeasurement queues the
 * tracking URLs tied to the measured beacon type. Every URL goes through the scheduler as a
 * VastBeaconTask, and each beacon reads the ad instance hub's latest viewability sample when it is
 * sent.
 */
package com.elvovia.ad.internal;

import com.elvovia.ad.internal.ad.beacon.BeaconType;
import com.elvovia.ad.internal.ad.beacon.ExtraTrackingBeacon;
import com.elvovia.ad.internal.ad.beacon.ExtraTrackingEventType;
import com.elvovia.ad.internal.ad.beacon.MeasurementBeacon;
import com.elvovia.ad.internal.beacon.BeaconData;
import com.elvovia.ad.internal.beacon.BeaconListener;
import com.elvovia.ad.internal.beacon.ViewabilityState;
import com.elvovia.ad.internal.bgtask.TaskScheduler;
import com.elvovia.ad.internal.bgtask.VastBeaconTask;
import com.elvovia.ad.internal.context.AdLoadContext;
import com.elvovia.ad.internal.http.HttpClient;
import com.elvovia.ad.internal.hub.ad_instance.AdInstanceEventHub;
import com.elvovia.ad.internal.hub.global.GlobalEventHub;
import com.elvovia.ad.internal.soundstate.SoundState;
import com.elvovia.ad.internal.time.Clock;

import java.util.Objects;

/**
 * Sends what one shown ad reports: its impression and viewable impression beacons (to the ad server,
 * with the on-screen share of the last viewability sample) when BeaconManager's measured beacons
 * are met, and its tracking URLs, all through the task queue.
 */
public final class BeaconDispatcher implements BeaconListener {
    /**
     * FiveAdLoader.show passes the hub, scheduler, HTTP client and clock from the shared SDK core;
     * context and adInstanceHub belong to this one shown ad.
     */
    public final GlobalEventHub hub;
    public final TaskScheduler scheduler;
    public final HttpClient httpClient;
    public final Clock clock;
    public final AdLoadContext context;
    /**
     * Fixed at construction, and sent with every beacon of this ad.
     */
    public final SoundState soundState;
    public final AdInstanceEventHub adInstanceHub;

    public BeaconDispatcher(GlobalEventHub hub, TaskScheduler scheduler, HttpClient httpClient, Clock clock,
                            AdLoadContext context, SoundState soundState, AdInstanceEventHub adInstanceHub) {
        this.hub = hub;
        this.scheduler = scheduler;
        this.httpClient = httpClient;
        this.clock = clock;
        this.context = context;
        this.soundState = soundState;
        this.adInstanceHub = adInstanceHub;
    }

    @Override
    public void onImpression(MeasurementBeacon type, String eventId) {
        sendBeacon(BeaconType.IMPRESSION);
        sendTrackingUrls(ExtraTrackingEventType.IMPRESSION);
    }

    @Override
    public void onViewableImpression(MeasurementBeacon type, String eventId) {
        sendBeacon(BeaconType.VIEWABLE_IMPRESSION);
    }

    @Override
    public void onMeasurement(MeasurementBeacon type, String eventId) {
        // A beacon whose measurementBeacon is null never equals a non-null type here, so URLs
        // without a condition are left to sendTrackingUrls.
        for (ExtraTrackingBeacon beacon : context.ad.extraTrackingBeacons) {
            if (Objects.equals(beacon.measurementBeacon, type)) send(beacon.url);
        }
    }

    /** Calls the ad's tracking URLs for the event that have no measurement condition. */
    public void sendTrackingUrls(ExtraTrackingEventType eventType) {
        for (ExtraTrackingBeacon beacon : context.ad.extraTrackingBeacons) {
            if (beacon.extraTrackingEventType == eventType && beacon.measurementBeacon == null) send(beacon.url);
        }
    }

    private void send(String url) {
        scheduler.enqueue(new VastBeaconTask(url, httpClient.defaultUserAgent, httpClient));
    }

    private void sendBeacon(BeaconType type) {
        ViewabilityState viewability = adInstanceHub.lastViewability;
        // With no sample yet the ratio sent is 0; a last sample with adContainerRatio 0.5 sends
        // 0.5.
        double ratio = viewability != null ? viewability.viewableAreaRatio.adContainerRatio : 0;
        // The timestamp is taken at send time, not at sample time.
        hub.dispatchBeacon(new BeaconData(context, type, soundState, clock.currentTimeMillis(), ratio));
    }
}
