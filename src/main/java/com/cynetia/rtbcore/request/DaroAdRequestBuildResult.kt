/*
 * Outcome of building a request: either a finished DaroAdRequest or one build error.
 */
package com.cynetia.rtbcore.request

sealed class DaroAdRequestBuildResult {
    data class Success(val request: DaroAdRequest) : DaroAdRequestBuildResult()
    data class Failure(val error: DaroAdRequestBuildError) : DaroAdRequestBuildResult()
}
