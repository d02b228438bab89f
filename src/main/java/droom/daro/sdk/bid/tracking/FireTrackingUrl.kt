/*
 * Gives the fullscreen billing reporter a way to fire a tracking URL by passing it straight to the
 * shared link-firing utility.
 */
package droom.daro.sdk.bid.tracking

import droom.daro.a.bid.tracking.FullscreenBillingReporter

import droom.daro.ad.util.LinkFireUtil

/**
 * Fires a tracking URL.
 */
internal suspend fun FullscreenBillingReporter.fireTrackingUrl(url: String) {
    LinkFireUtil.fireTrackingUrl(url = url)
}
