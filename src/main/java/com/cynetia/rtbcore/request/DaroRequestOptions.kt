package com.cynetia.rtbcore.request

/** Per-request option flags.
 *
 * @property testMode mark the request as test traffic.
 * @property timeoutMs timeout override in milliseconds; null when not set.
 * @property allowLocation whether device location may be attached to the request.
 * @property allowAdvertisingId whether the advertising ID may be attached to the request.
 */
data class DaroRequestOptions(
    val testMode: Boolean = false,
    val timeoutMs: Int? = null,
    val allowLocation: Boolean = true,
    val allowAdvertisingId: Boolean = true,
)
