/*
 * Keeps the current SoundStatePair behind a lock and replaces the whole immutable pair when a
 * server config arrives, so getSoundStatePair always returns a consistent pair.
 */
package com.elvovia.ad.internal.soundstate;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.ServerConfig;
import com.elvovia.ad.internal.hub.global.GlobalHub;
import com.elvovia.ad.internal.hub.global.ServerConfigListener;
import com.elvovia.ad.internal.media_config.MediaConfig;

public final class SoundStateController implements ServerConfigListener {
    public final Object lock = new Object();
    @NonNull
    public SoundStatePair soundStatePair;
    @NonNull
    public final GlobalHub globalHub;

    public SoundStateController(
            @NonNull SoundState applicationSoundState,
            @NonNull MediaConfig mediaConfig,
            @NonNull GlobalHub globalHub) {
        // The first slot gets the application state given here; the second starts from the media
        // config's enabled flag and is overwritten by each server config.
        this.soundStatePair = new SoundStatePair(
                applicationSoundState,
                mediaConfig.enabled ? SoundState.ENABLED : SoundState.DISABLED);
        this.globalHub = globalHub;
    }

    @NonNull
    public final SoundStatePair getSoundStatePair() {
        synchronized (lock) {
            return soundStatePair;
        }
    }

    @Override
    public final void onServerConfigUpdated(@NonNull ServerConfig serverConfig) {
        final SoundState serverSoundState =
                serverConfig.mediaConfig.enabled ? SoundState.ENABLED : SoundState.DISABLED;

        // Reading the first slot inside the lock keeps a concurrent update from being lost.
        synchronized (lock) {
            soundStatePair = new SoundStatePair(
                    soundStatePair.mediaSpecifiedSoundState, serverSoundState);
        }
    }
}
