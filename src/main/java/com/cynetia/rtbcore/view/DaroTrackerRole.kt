package com.cynetia.rtbcore.view

/**
 * Where a tracker URL comes from: the billing notice, the bid response's impression and click
 * trackers, or the renderer's own native trackers.
 */
enum class DaroTrackerRole {
    BILLING_BURL,
    RESPONSE_IMPRESSION,
    RESPONSE_CLICK,
    RENDERER_NATIVE,
}
