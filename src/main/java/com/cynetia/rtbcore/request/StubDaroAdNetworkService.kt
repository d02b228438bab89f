/*
 * Stands in for the ad network: each request's wire body is encoded, then the fixed result, by
 * default a NO_FILL failure, is returned.
 */
package com.cynetia.rtbcore.request

class StubDaroAdNetworkService(
    private val fixedResult: DaroAdNetworkResult = DaroAdNetworkResult.Failure(DaroAdNetworkError.NO_FILL),
) : DaroAdNetworkService {
    private fun sendBody(request: DaroAdRequest): String = request.wire.encodedBody()

    override suspend fun requestAd(request: DaroAdRequest): DaroAdNetworkResult {
        sendBody(request)
        return fixedResult
    }

    suspend fun sendBodyForTest(request: DaroAdRequest): String = sendBody(request)
}
