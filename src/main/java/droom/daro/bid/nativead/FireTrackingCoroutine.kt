/*
 * Suspending wrapper that fires a tracking request for one URL through LinkFireUtil.
 */
package droom.daro.bid.nativead

import droom.daro.ad.util.LinkFireUtil

internal suspend fun fireTrackingCoroutine(url: String) {
    LinkFireUtil.fireTrackingUrl(url)
}
