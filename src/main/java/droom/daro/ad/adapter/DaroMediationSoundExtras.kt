/*
 * Reads mediation extras to decide whether a fullscreen ad should start muted.
 */
package droom.daro.ad.adapter

import android.os.Bundle

internal object DaroMediationSoundExtras {

    const val KEY_START_MUTED = "daro_start_muted"
    const val KEY_APPLICATION_VOLUME = "daro_application_volume"

    fun initialMuted(extras: Bundle): Boolean {
        // Muted when the flag is set, or when a volume is present and at most zero; an absent
        // volume never mutes.
        return extras.getBoolean(KEY_START_MUTED, false) ||
                (extras.containsKey(KEY_APPLICATION_VOLUME) &&
                        extras.getFloat(KEY_APPLICATION_VOLUME, 1.0f) <= 0f)
    }
}
