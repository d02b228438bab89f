/*
 * Lets the billing reporter fire a tracking URL by handing it to the shared link-firing utility.
 */
package droom.daro.sdk.bid.report

import droom.daro.a.bid.report.BillingReporterImpl
import droom.daro.ad.util.LinkFireUtil

/**
 * Fires a tracking URL.
 */
internal suspend fun BillingReporterImpl.fireTrackingUrl(url: String) {
    LinkFireUtil.fireTrackingUrl(url)
}
