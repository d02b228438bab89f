/*
 * Holds one tracking URL and fires it through LinkFireUtil when fire is called.
 */
package droom.daro.bid.reporting

import droom.daro.ad.util.LinkFireUtil

/**
 * 트래킹 URL 1건을 발사.
 */
internal class TrackingUrlFireCoroutine(
    private val trackingUrl: String,
) {
    suspend fun fire() {
        LinkFireUtil.fireTrackingUrl(trackingUrl)
    }
}
