/*
 * Wraps a response body, kept as one unparsed string.
 */
package com.cynetia.rtbcore.request

data class DaroAdResponse(
    val rawBody: String,
)
