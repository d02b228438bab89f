package com.cynetia.rtbcore.request

import com.cynetia.rtbcore.json.JsonEncoder
import com.cynetia.rtbcore.json.JsonValue

/**
 * Thin internal wire envelope: body encoding, JSON body and content type.
 */
internal data class DaroWireAdRequest(
    val bodyEncoding: DaroWireBodyEncoding,
    val body: JsonValue,
    val contentType: String = "application/json",
) {
    /**
     * Encodes on every call; the body is not cached, so repeated calls re-serialize the same
     * JsonValue.
     */
    internal fun encodedBody(): String = JsonEncoder.encode(body)
}
