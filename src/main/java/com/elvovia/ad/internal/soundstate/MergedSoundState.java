/*
 * Decides whether sound is on by folding four sound-state sources in the order base, media,
 * server, then the pair from SoundStatePair. The fields are final, so each instance is a fixed
 * snapshot and any change means building a new one. A FORCE_DISABLED in any source, including
 * inside the pair, turns sound off.
 */
package com.elvovia.ad.internal.soundstate;

import androidx.annotation.NonNull;

public final class MergedSoundState {
    @NonNull
    public final SoundState baseSoundState;
    @NonNull
    public final SoundState mediaSoundState;
    @NonNull
    public final SoundState serverSoundState;
    @NonNull
    public final SoundStatePair soundStatePair;

    public MergedSoundState(
            @NonNull SoundState baseSoundState,
            @NonNull SoundState mediaSoundState,
            @NonNull SoundState serverSoundState,
            @NonNull SoundStatePair soundStatePair) {
        this.baseSoundState = baseSoundState;
        this.mediaSoundState = mediaSoundState;
        this.serverSoundState = serverSoundState;
        this.soundStatePair = soundStatePair;
    }

    /**
     * The inner merge first reduces the pair to one state, media-specified before
     * server-specified; e.g. pair (UNSPECIFIED, ENABLED) with the other three UNSPECIFIED yields
     * ENABLED.
     */
    public final boolean isSoundEnabled() {
        return merge(
                baseSoundState,
                mediaSoundState,
                serverSoundState,
                merge(
                        soundStatePair.mediaSpecifiedSoundState,
                        soundStatePair.serverSpecifiedSoundState
                )).enabled;
    }

    // FORCE_DISABLED wins over everything; otherwise the first specified state is used.
    @NonNull
    private static SoundState merge(@NonNull SoundState... soundStates) {
        // Two passes are needed because a single pass would return an earlier ENABLED before
        // reaching a later FORCE_DISABLED.
        for (SoundState soundState : soundStates) {
            if (soundState == SoundState.FORCE_DISABLED) {
                return SoundState.FORCE_DISABLED;
            }
        }
        for (SoundState soundState : soundStates) {
            if (soundState != SoundState.UNSPECIFIED) {
                return soundState;
            }
        }
        return SoundState.UNSPECIFIED;
    }
}
