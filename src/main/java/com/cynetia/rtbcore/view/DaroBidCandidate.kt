/*
 * Holds one bid candidate as an immutable record: its identifiers, rank, ad format and size,
 * price, creative markup, tracking URLs, expiry and raw bid metadata.
 */
package com.cynetia.rtbcore.view

import com.cynetia.rtbcore.json.OrderedJsonMap
import com.cynetia.rtbcore.request.DaroAdFormat
import com.cynetia.rtbcore.request.DaroAdSize

/**
 * Only candidateId, requestId, impressionId, rank and format must be passed. Every other field has
 * a default: null, an empty list or a new empty map. Being a data class, equality and copy() cover
 * all constructor fields.
 */
public data class DaroBidCandidate(
    val candidateId: String,
    val requestId: String,
    val impressionId: String,
    val bidId: String? = null,
    val creativeId: String? = null,
    val lineItemId: String? = null,
    val auctionId: String? = null,
    val rank: Int,
    val format: DaroAdFormat,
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
    val rawDaroBidMetadata: OrderedJsonMap = OrderedJsonMap(),
)
