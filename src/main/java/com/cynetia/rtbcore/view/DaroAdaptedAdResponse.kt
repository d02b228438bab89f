package com.cynetia.rtbcore.view

/**
 * A bid response turned into candidates ranked in bid order.
 */
data class DaroAdaptedAdResponse(
    val requestId: String,
    val auctionId: String? = null,
    val rawBody: String,
    val candidates: List<DaroBidCandidate>,
)
