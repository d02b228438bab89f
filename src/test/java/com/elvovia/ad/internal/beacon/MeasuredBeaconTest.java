/*
 * Feeds two beacons on one hub the same hand-made viewability samples. One uses the cumulative
 * strategy and the other the succession strategy, and both need 1000 ms. Each beacon appends its
 * name and event id to met when its condition is met, so the order and count of entries in met are
 * what the test asserts.
 */
package com.elvovia.ad.internal.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvovia.ad.internal.ad.beacon.EventClockType;
import com.elvovia.ad.internal.ad.beacon.MeasurementBeacon;
import com.elvovia.ad.internal.ad.beacon.MeasurementStrategy;
import com.elvovia.ad.internal.ad.beacon.ViewabilityCheckTarget;
import com.elvovia.ad.internal.ad.beacon.ViewabilityCondition;
import com.elvovia.ad.internal.ad.beacon.ViewabilityType;
import com.elvovia.ad.internal.hub.ad_instance.AdInstanceEventHub;
import com.elvovia.ad.internal.viewability.ViewableAreaRatio;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A measured beacon's condition over viewability samples: time in all or at a stretch, and the ratio. */
public class MeasuredBeaconTest {
    private final AdInstanceEventHub hub = new AdInstanceEventHub();
    private final List<String> met = new ArrayList<>();

    /**
     * Registers a beacon on the shared hub. It needs 1000 ms on the screen clock with a main-asset
     * ratio of 0.5, and the samples from 1000 to 2000 show that a share of exactly 0.5 counts. The
     * constructed object is not kept, so the beacon is reached only through the hub's events.
     */
    private void beacon(String name, MeasurementStrategy strategy) {
        MeasurementBeacon condition = new MeasurementBeacon(EventClockType.SCREEN, strategy, 1000,
                new ViewabilityCondition(ViewabilityType.NOT_OBSTRUCTED_RATIO, ViewabilityCheckTarget.MAIN_ASSET, 0.5));
        new MeasuredBeacon(hub, condition, (type, eventId) -> met.add(name + " " + eventId), "ots-1");
    }

    /**
     * Sends one sample stamped at time at, with both ratio fields set to the share and a fixed
     * 10x10 frame for the slot and the main asset. The sample at 900 shows that a reason other
     * than NONE keeps a sample from counting even at share 1.
     */
    private void sample(long at, double mainAssetShare, ViewabilityUncalculatedReason reason) {
        ViewFrame frame = new ViewFrame(0, 0, 10, 10);
        hub.onViewability(new ViewabilityState("slot", at, new ViewableAreaRatio(mainAssetShare, mainAssetShare),
                new ViewabilityPositions(frame, frame, List.of(), List.of(), List.of(), List.of(), reason)), at);
    }

    @Test
    public void cumulativeCountsAllViewableSpansAndSuccessionOnlyAnUnbrokenOne() {
        beacon("cumulative", MeasurementStrategy.CUMULATIVE);
        beacon("succession", MeasurementStrategy.SUCCESSION);
        // From 0 to 800 the ad is viewable (share 1, then 0.6), which gives 800 ms toward both
        // strategies.
        sample(0, 1, ViewabilityUncalculatedReason.NONE);
        sample(600, 0.6, ViewabilityUncalculatedReason.NONE);
        // Less than half on screen, then off any window: neither counts.
        sample(800, 0.4, ViewabilityUncalculatedReason.NONE);
        sample(900, 1, ViewabilityUncalculatedReason.NOT_ATTACHED);
        // From 1000 the ad is viewable again. By 1400 the cumulative total is 800 + 400 = 1200,
        // past 1000, while succession restarted at 1000 and holds only 400, so only cumulative is
        // met.
        sample(1000, 0.5, ViewabilityUncalculatedReason.NONE);
        sample(1400, 0.5, ViewabilityUncalculatedReason.NONE);
        assertEquals(List.of("cumulative ots-1"), met);
        // The hub keeps measuring while the succession beacon still waits. At 2000 that beacon has
        // 1000 unbroken ms, and with both beacons met the hub stops measuring.
        assertTrue(hub.isMeasuring());
        sample(2000, 0.5, ViewabilityUncalculatedReason.NONE);
        assertEquals(List.of("cumulative ots-1", "succession ots-1"), met);
        assertFalse(hub.isMeasuring());
        // A later sample adds no entry, so each beacon reports its event once here.
        sample(3000, 1, ViewabilityUncalculatedReason.NONE);
        assertEquals(2, met.size());
    }
}
