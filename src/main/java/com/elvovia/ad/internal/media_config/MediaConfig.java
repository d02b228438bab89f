package com.elvovia.ad.internal.media_config;

import com.elvovia.ad.internal.ad.format_config.FormatConfig;

import java.util.List;

/** The media's settings from the data sync: its slots, sound, staleness limit and tracking. */
public final class MediaConfig {
    /** Format config of an ad shown without a format of its own. */
    public static final FormatConfig DEFAULT_CONFIG = new FormatConfig(0, null, null);

    public final List<SlotConfig> slots;
    // Whether the media lets ads play sound.
    public final boolean enabled;
    // After this long without a sync the config counts as stale.
    public final long staleThresholdMs;
    // The media turned beacons and remote logs off.
    public final boolean trackingDisabled;
    public final MediaConfigOptions options;
    public final FormatConfig formatConfig;

    public MediaConfig(List<SlotConfig> slots, boolean enabled, long staleThresholdMs, boolean trackingDisabled,
                       MediaConfigOptions options, FormatConfig formatConfig) {
        this.slots = slots;
        this.enabled = enabled;
        this.staleThresholdMs = staleThresholdMs;
        this.trackingDisabled = trackingDisabled;
        this.options = options;
        this.formatConfig = formatConfig;
    }
}
