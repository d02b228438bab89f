/*
 * Hands the stored tracking URL to LinkFireUtil.fireTrackingUrl when fire is called.
 */
package droom.daro.a.bid.report

import droom.daro.ad.util.LinkFireUtil

// Fire tracking url
class FireTrackingUrlJob(
    private val trackingUrl: String
) {
    suspend fun fire() {
        LinkFireUtil.fireTrackingUrl(trackingUrl)
    }
}
