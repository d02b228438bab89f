package com.cynetia.rtbcore.view

/**
 * The outcome of adapting a bid response: candidates, no fill, or an invalid response.
 */
sealed class DaroResponseAdaptResult {
    data class Adapted(val response: DaroAdaptedAdResponse) : DaroResponseAdaptResult()

    object NoFill : DaroResponseAdaptResult()

    data class Invalid(val error: DaroResponseAdaptError) : DaroResponseAdaptResult()
}
