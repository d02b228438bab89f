package com.cynetia.rtbcore.view

/**
 * Turns a parsed bid response into ranked candidates.
 */
interface DaroResponseAdapter {
    fun adapt(envelope: DaroBidResponseEnvelope): DaroResponseAdaptResult
}
