/*
 * Bundles one creative's identifiers, format, placement, bid candidate and creation time.
 */
package com.cynetia.rtbcore.view

import com.cynetia.rtbcore.json.OrderedJsonMap
import com.cynetia.rtbcore.request.DaroAdFormat
import com.cynetia.rtbcore.request.DaroMediationContext
import com.cynetia.rtbcore.request.DaroPlacementSpec

/**
 * Auction ID, mediation and extras snapshot default to null; every other field must be given.
 */
data class DaroCreativeLifecycleContext(
    val contextId: String,
    val requestId: String,
    val auctionId: String? = null,
    val adUnitId: String,
    val format: DaroAdFormat,
    val placement: DaroPlacementSpec,
    val candidate: DaroBidCandidate,
    val createdAt: Long,
    val mediation: DaroMediationContext? = null,
    val extrasSnapshot: OrderedJsonMap? = null
)
