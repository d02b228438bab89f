/*
 * Suspending contract that turns a DaroAdRequest into a network success or failure result.
 */
package com.cynetia.rtbcore.request

interface DaroAdNetworkService {
    suspend fun requestAd(request: DaroAdRequest): DaroAdNetworkResult
}
