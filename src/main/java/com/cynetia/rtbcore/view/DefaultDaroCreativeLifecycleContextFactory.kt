/*
 * Builds a creative lifecycle context by merging the selected candidate with the request input.
 * Request and auction ids come from the candidate; ad unit, format, placement and mediation come
 * from the input. The extras values are passed in as the snapshot, and the caller supplies the
 * context id and creation time.
 */
package com.cynetia.rtbcore.view

import com.cynetia.rtbcore.request.DaroAdRequestInput

class DefaultDaroCreativeLifecycleContextFactory : DaroCreativeLifecycleContextFactory {
    override fun create(
        input: DaroAdRequestInput,
        selected: DaroSelectedCandidate,
        contextId: String,
        createdAt: Long,
    ): DaroCreativeLifecycleContext {
        val candidate = selected.candidate
        return DaroCreativeLifecycleContext(
            contextId = contextId,
            requestId = candidate.requestId,
            auctionId = candidate.auctionId,
            adUnitId = input.adUnitId,
            format = input.format,
            placement = input.placement,
            candidate = candidate,
            createdAt = createdAt,
            mediation = input.mediation,
            extrasSnapshot = input.extras.values,
        )
    }
}
