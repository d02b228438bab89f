package com.elvovia.ad.internal.soundstate;

/** A sound setting from one source; enabled tells whether it lets an ad's sound play. */
public enum SoundState {
    UNSPECIFIED(false),
    ENABLED(true),
    DISABLED(false),
    FORCE_DISABLED(false);

    public final boolean enabled;

    SoundState(boolean enabled) {
        this.enabled = enabled;
    }
}
