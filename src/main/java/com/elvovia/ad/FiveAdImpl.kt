/*
 * Legacy singleton whose sound setting lives in the shared environment's sound state holder, split
 * into a media part and a system part.
 */
package com.elvovia.ad

import com.elvovia.ad.internal.soundstate.SoundState
import com.elvovia.ad.internal.soundstate.SoundStatePair

@droom.daro.adapter.Zl.e
internal class FiveAdImpl : FiveAd() {
    companion object {
        val singleton: FiveAd = FiveAdImpl()

        fun isInitialized(): Boolean {
            return AdLoader.isInitializedForLegacyApi()
        }
    }

    @droom.daro.adapter.Zl.e
    override fun enableSound(enabled: Boolean) {
        val holder = AdLoader.environmentForLegacyApi.soundStateHolder
        // Reading and writing under the lock keeps a concurrent change to the system part from
        // being lost.
        synchronized(holder.lock) {
            val current = holder.state
            val soundState = if (enabled) SoundState.ENABLED else SoundState.DISABLED
            // Only the media-specified part changes; the system part is kept.
            holder.state = SoundStatePair(soundState, current.systemSoundState)
        }
    }

    override fun isSoundEnabled(): Boolean {
        val snapshot = AdLoader.environmentForLegacyApi.soundStateHolder.snapshot()
        // Both parts come from one snapshot, then are merged.
        return SoundState.merge(snapshot.mediaSoundState, snapshot.systemSoundState).soundEnabled
    }
}
