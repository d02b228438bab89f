/*
 * Reasons a network ad call can fail, carried by DaroAdNetworkResult.Failure.
 */
package com.cynetia.rtbcore.request

enum class DaroAdNetworkError {
    INVALID_REQUEST_ENCODING,
    TRANSPORT_FAILURE,
    TIMEOUT,
    INVALID_RESPONSE,
    NO_FILL,
    SERVER_ERROR,
}
