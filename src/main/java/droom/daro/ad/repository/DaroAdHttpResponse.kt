/*
 * The four outcomes of an ad HTTP call: a decoded body, no fill, an unusable response, or a
 * transport failure.
 */
package droom.daro.ad.repository

import droom.daro.ad.network.model.DaroAdResponse

internal sealed class DaroAdHttpResponse {
    data class Success(val body: DaroAdResponse) : DaroAdHttpResponse()
    object NoFill : DaroAdHttpResponse()
    data class Invalid(val reason: String) : DaroAdHttpResponse()
    data class NetworkFailure(val reason: String) : DaroAdHttpResponse()
}
