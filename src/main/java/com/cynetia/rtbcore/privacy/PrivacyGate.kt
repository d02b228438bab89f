/*
 * Combines the caller's permission, the privacy snapshot and the identity snapshot into one
 * PrivacyDecision, sending the advertising id only when all of them allow it.
 */
package com.cynetia.rtbcore.privacy

import com.cynetia.rtbcore.provider.AdvertisingIdentitySnapshot
import com.cynetia.rtbcore.provider.PrivacySnapshot

internal object PrivacyGate {
    fun evaluate(
        allowAdvertisingId: Boolean,
        privacy: PrivacySnapshot,
        identity: AdvertisingIdentitySnapshot
    ): PrivacyDecision {
        // All four conditions must hold, so a null or empty ifa withholds the id even when
        // available is true.
        val sendAdvertisingId = allowAdvertisingId &&
            privacy.allowsAdvertisingId &&
            identity.available &&
            !identity.ifa.isNullOrEmpty()

        val ifa = if (sendAdvertisingId) identity.ifa else null

        // Ad tracking is reported as limited whenever the advertising id is withheld.
        val lmt = if (!sendAdvertisingId || identity.limitedAdTracking) 1 else 0
        // dnt depends only on the privacy snapshot, whatever happens to the id.
        val dnt = if (privacy.doNotTrack) 1 else 0

        return PrivacyDecision(
            includeIfa = sendAdvertisingId,
            ifa = ifa,
            dnt = dnt,
            lmt = lmt
        )
    }
}
