/*
 * Holds the current MergedSoundState and a list of observers. updateMediaSoundState swaps in a new
 * snapshot under the lock and then notifies each observer registered at that moment.
 */
package com.elvovia.ad.internal.soundstate;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.SoundStateObserver;

import java.util.ArrayList;

public final class SoundStateStore {
    public final Object lock = new Object();
    @NonNull
    public MergedSoundState soundState;
    @NonNull
    public final ArrayList<SoundStateObserver> listeners;

    /**
     * Until updateMediaSoundState is called, the outcome rests only on the given pair, since the
     * other three sources start UNSPECIFIED.
     */
    public SoundStateStore(@NonNull SoundStatePair applicationSoundState) {
        // The base, media and server sound states are initialized unspecified.
        soundState = new MergedSoundState(
                SoundState.UNSPECIFIED,
                SoundState.UNSPECIFIED,
                SoundState.UNSPECIFIED,
                applicationSoundState);

        listeners = new ArrayList<>();
    }

    public final void updateMediaSoundState(boolean enabled) {
        final MergedSoundState newSoundState;
        final ArrayList<SoundStateObserver> localListeners;
        synchronized (lock) {
            final MergedSoundState oldSoundState = soundState;
            final SoundState mediaSoundState = enabled ? SoundState.ENABLED : SoundState.DISABLED;
            // Only the media slot changes; base, server and pair are carried over from the old
            // snapshot.
            newSoundState = soundState = new MergedSoundState(
                    oldSoundState.baseSoundState,
                    mediaSoundState,
                    oldSoundState.serverSoundState,
                    oldSoundState.soundStatePair);

            // Listeners are notified from a copy, outside the lock.
            localListeners = new ArrayList<>(listeners);
        }
        // Observers are called on every update, even when the new value matches the previous one.
        for (SoundStateObserver listener : localListeners) {
            listener.onSoundStateChanged(newSoundState);
        }
    }

    @NonNull
    public final MergedSoundState getSoundState() {
        synchronized (lock) {
            return soundState;
        }
    }

    @NonNull
    public final MergedSoundState subscribe(@NonNull SoundStateObserver listener) {
        synchronized (lock) {
            // Adding and reading under one lock means the returned state already includes any
            // update whose notification this listener missed.
            listeners.add(listener);
            return soundState;
        }
    }
}
