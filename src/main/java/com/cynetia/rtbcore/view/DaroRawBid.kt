package com.cynetia.rtbcore.view

import com.cynetia.rtbcore.json.OrderedJsonMap
import com.cynetia.rtbcore.request.DaroAdSize

/**
 * One bid as parsed from a bid response, before it is ranked into a [DaroBidCandidate].
 */
data class DaroRawBid(
    val impressionId: String,
    val bidId: String? = null,
    val creativeId: String? = null,
    val lineItemId: String? = null,
    val placement: String = "",
    val size: DaroAdSize? = null,
    val price: Double? = null,
    val currency: String? = null,
    val bidderName: String? = null,
    val markup: String? = null,
    val vastMarkup: String? = null,
    val nativeAssets: String? = null,
    val impressionTrackingUrls: List<String> = emptyList(),
    val clickTrackingUrls: List<String> = emptyList(),
    val billingNoticeUrl: String? = null,
    val clickThroughUrl: String? = null,
    val expiresAt: Long? = null,
    val ext: OrderedJsonMap = OrderedJsonMap(),
)
