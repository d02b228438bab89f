/*
 * Holds two sound states in final fields; MergedSoundState merges them with the media-specified
 * one first unless either is FORCE_DISABLED.
 */
package com.elvovia.ad.internal.soundstate;

import androidx.annotation.NonNull;

public final class SoundStatePair {
    @NonNull
    public final SoundState mediaSpecifiedSoundState;
    @NonNull
    public final SoundState serverSpecifiedSoundState;

    public SoundStatePair(
            @NonNull SoundState mediaSpecifiedSoundState,
            @NonNull SoundState serverSpecifiedSoundState) {
        this.mediaSpecifiedSoundState = mediaSpecifiedSoundState;
        this.serverSpecifiedSoundState = serverSpecifiedSoundState;
    }
}
