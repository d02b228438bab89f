/*
 * Builds the list of measured beacons for one ad and resets movie-timed measurements. The
 * constructor always adds the impression and viewable-impression beacons first, then one
 * MeasuredBeacon for each distinct measurement beacon taken from the tracking events and the extra
 * tracking beacons. Each entry routes to the matching dispatcher callback and carries the ad's ots
 * token. The list is fixed after construction, and only the state of its entries changes.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.BeaconDispatcher;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.beacon.Beacon;
import com.elvovia.ad.internal.ad.beacon.EventClockType;
import com.elvovia.ad.internal.ad.beacon.ExtraTrackingBeacon;
import com.elvovia.ad.internal.ad.beacon.MeasurementBeacon;
import com.elvovia.ad.internal.ad.beacon.MeasurementStrategy;
import com.elvovia.ad.internal.hub.ad_instance.AdInstanceEventHub;

import java.util.ArrayList;
import java.util.HashSet;

// MeasuredBeacon の集まりを管理し、ビーコン送信を行う
public final class BeaconManager {

    private final ArrayList<MeasuredBeacon> beacons;

    public BeaconManager(
            @NonNull Ad ad, @NonNull AdInstanceEventHub adInstanceHub, @NonNull BeaconDispatcher globalListener) {

        final BeaconListener dispatcherRef = globalListener;
        ArrayList<MeasuredBeacon> ms = new ArrayList<>();

        ms.add(
                new MeasuredBeacon(
                        adInstanceHub,
                        ad.impressionBeacon.measurementBeacon,
                        (type, eventId) -> dispatcherRef.onImpression(type, eventId),
                        ad.otsToken));
        ms.add(
                new MeasuredBeacon(
                        adInstanceHub,
                        ad.viewableImpressionBeacon.measurementBeacon,
                        (type, eventId) -> dispatcherRef.onViewableImpression(type, eventId),
                        ad.otsToken));

        // Hash sets give a measurement beacon shared by several events a single entry, so the
        // order of these entries follows HashSet iteration, not source order.
        HashSet<MeasurementBeacon> ms2 = new HashSet<>();
        HashSet<MeasurementBeacon> ms3 = new HashSet<>();
        // trackingEvents may be null and is then skipped, but extraTrackingBeacons is iterated
        // without a check, so it must be non-null.
        if (ad.trackingEvents != null) {
            for (final Beacon tb : ad.trackingEvents) {
                if ((tb.measurementBeacon) != null) {
                    ms3.add(tb.measurementBeacon);
                }
            }
        }

        for (final ExtraTrackingBeacon extraTracking : ad.extraTrackingBeacons) {
            if (extraTracking.measurementBeacon != null) {
                ms3.add(extraTracking.measurementBeacon);
            }
        }

        ms2.addAll(ms3);

        for (final MeasurementBeacon mb : ms2) {
            ms.add(new MeasuredBeacon(adInstanceHub, mb, (type, eventId) -> dispatcherRef.onMeasurement(type, eventId), ad.otsToken));
        }

        this.beacons = ms;
    }

    /**
     * 再生時間に紐づくビーコンの計測状態をリセットします。
     */
    public void updateMovieBeacons() {
        // Only entries that are unfinished, on the movie clock and currently measuring are
        // touched. Each stops measuring, and SUCCESSION entries also lose their accumulated time,
        // so they must start over; for example, a SUCCESSION entry at 1500 drops to 0, while an
        // entry with another strategy keeps 1500.
        for (MeasuredBeacon m : this.beacons) {
            if (m.completed) {
                continue;
            }
            final MeasurementBeacon mb = m.beacon;
            if (mb.eventClockType != EventClockType.MOVIE) {
                continue;
            }
            if (!m.measuring) {
                continue;
            }
            if (mb.measurementStrategy == MeasurementStrategy.SUCCESSION) {
                m.measuredTime = 0;
            }
            m.measuring = false;
        }
    }
}
