/*
 * Turns a bid response envelope into an adapted response of ranked candidates, or into NoFill or
 * Invalid. Empty bids are checked before the request id, so an envelope with no bids and a blank
 * id yields NoFill. Each bid keeps its envelope order and gets an id built from the request id and
 * its rank.
 */
package com.cynetia.rtbcore.view

internal class DefaultDaroResponseAdapter : DaroResponseAdapter {
    override fun adapt(envelope: DaroBidResponseEnvelope): DaroResponseAdaptResult {
        if (envelope.bids.isEmpty()) return DaroResponseAdaptResult.NoFill
        // Only the six listed ASCII whitespace characters are trimmed, so an id made of spaces and
        // tabs counts as missing.
        if (envelope.requestId.trim(' ', '\t', '\n', '\r', '\u000B', '\u000C').isEmpty()) {
            return DaroResponseAdaptResult.Invalid(DaroResponseAdaptError.MISSING_REQUEST_ID)
        }
        // For request id r1, the second bid gets rank 2 and candidate id r1#2. A bid with a null
        // currency takes the envelope's currency.
        val candidates = envelope.bids.mapIndexed { index, bid ->
            val rank = index + 1
            DaroBidCandidate(
                candidateId = "${envelope.requestId}#$rank",
                requestId = envelope.requestId,
                impressionId = bid.impressionId,
                bidId = bid.bidId,
                creativeId = bid.creativeId,
                lineItemId = bid.lineItemId,
                auctionId = envelope.auctionId,
                rank = rank,
                format = envelope.format,
                placement = bid.placement,
                size = bid.size,
                price = bid.price,
                currency = bid.currency ?: envelope.currency,
                bidderName = bid.bidderName,
                markup = bid.markup,
                vastMarkup = bid.vastMarkup,
                nativeAssets = bid.nativeAssets,
                impressionTrackingUrls = bid.impressionTrackingUrls.toList(),
                clickTrackingUrls = bid.clickTrackingUrls.toList(),
                billingNoticeUrl = bid.billingNoticeUrl,
                clickThroughUrl = bid.clickThroughUrl,
                expiresAt = bid.expiresAt,
                rawDaroBidMetadata = bid.ext,
            )
        }
        return DaroResponseAdaptResult.Adapted(
            response = DaroAdaptedAdResponse(
                requestId = envelope.requestId,
                auctionId = envelope.auctionId,
                rawBody = envelope.rawBody,
                candidates = candidates,
            ),
        )
    }
}
