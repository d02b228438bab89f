/*
 * Hands the stored tracking URL to LinkFireUtil.fireTrackingUrl whenever fire is called.
 */
package droom.daro.adapter2.bid.trackurl

import droom.daro.ad.util.LinkFireUtil

// Fire tracking url
internal class FireTrackingUrlJob(
    private val trackingUrl: String
) {
    suspend fun fire() {
        LinkFireUtil.fireTrackingUrl(trackingUrl)
    }
}
