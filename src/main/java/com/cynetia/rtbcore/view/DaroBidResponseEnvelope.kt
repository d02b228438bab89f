package com.cynetia.rtbcore.view

import com.cynetia.rtbcore.request.DaroAdFormat

/**
 * Keeps the raw response body beside its parsed bids; auction ID and currency may be null.
 */
data class DaroBidResponseEnvelope(
    val requestId: String,
    val auctionId: String? = null,
    val currency: String? = null,
    val rawBody: String,
    val format: DaroAdFormat,
    val bids: List<DaroRawBid>
)
