package com.elvovia.ad.internal;

import com.elvovia.ad.internal.soundstate.MergedSoundState;

public interface SoundStateObserver {
    /** Called with the merged sound state after it changed. */
    void onSoundStateChanged(MergedSoundState soundState);
}
