package com.elvovia.ad.internal.media_config;

import com.elvovia.ad.internal.soundstate.SoundState;

/** One slot's settings from the data sync. */
public final class SlotConfig {
    public final String slotId;
    // False: the server delivers no ad to this slot.
    public final boolean isDeliverable;
    public final SoundState soundState;
    // The slot's share of an ad's area that counts as on screen, as the server sends it.
    public final double viewableAreaRatio;
    public final boolean testMode;

    public SlotConfig(String slotId, boolean isDeliverable, SoundState soundState, double viewableAreaRatio, boolean testMode) {
        this.slotId = slotId;
        this.isDeliverable = isDeliverable;
        this.soundState = soundState;
        this.viewableAreaRatio = viewableAreaRatio;
        this.testMode = testMode;
    }
}
