/*
 * Holds the ots token, the selected player type and the sequence number used for a creative's
 * beacons.
 */
package com.elvovia.ad.internal.beacon;

import com.elvovia.ad.CreativeType;
import com.elvovia.ad.internal.ad.beacon.ViewabilityCondition;

// クリエイティブのビーコン送出に使う情報を保持します。
public final class CreativeBeaconInfo {
    public final String ots;
    public final PerformanceTiming playerType;
    public final int sequence;

    public CreativeBeaconInfo(CreativeType creativeType, String ots, ViewabilityCondition videoStartCondition, PerformanceTiming selectedMoviePlayerType, int sequence) {
        this.ots = ots;
        this.playerType = selectedMoviePlayerType;
        this.sequence = sequence;
    }
}
