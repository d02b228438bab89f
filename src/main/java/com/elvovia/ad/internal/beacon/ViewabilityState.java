/*
 * Records one viewability measurement for a slot: its id, a duration, the viewable area ratio and
 * the on-screen positions used, all fixed at construction.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.viewability.ViewableAreaRatio;

public final class ViewabilityState {
    @NonNull
    public final String slotId;

    public final long duration;

    @NonNull
    public final ViewableAreaRatio viewableAreaRatio;

    @NonNull
    public final ViewabilityPositions viewabilityViewPositions;

    public ViewabilityState(
            @NonNull String slotId,
            long duration,
            @NonNull ViewableAreaRatio viewableAreaRatio,
            @NonNull ViewabilityPositions viewabilityViewPositions
    ) {
        this.slotId = slotId;
        this.duration = duration;
        this.viewableAreaRatio = viewableAreaRatio;
        this.viewabilityViewPositions = viewabilityViewPositions;
    }
}
