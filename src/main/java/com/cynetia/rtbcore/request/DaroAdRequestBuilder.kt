package com.cynetia.rtbcore.request

/**
 * Builds an ad request from the given input.
 */
interface DaroAdRequestBuilder {
    suspend fun build(input: DaroAdRequestInput): DaroAdRequestBuildResult
}
