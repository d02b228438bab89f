/*
 * Pairs a canonical OpenRTB model with its wire form and derives JSON, body and content type from
 * them on each read instead of storing them. Equality and hashing use both parts, so two requests
 * are equal only when model and encoding both match.
 */
package com.cynetia.rtbcore.request

import com.cynetia.rtbcore.json.JsonValue
import com.cynetia.rtbcore.model.ortb.OrtbRequest
import com.cynetia.rtbcore.serialize.CanonicalOrtbSerializer

/**
 * Immutable canonical OpenRTB request together with its wire encoding.
 */
class DaroAdRequest internal constructor(
    internal val canonical: OrtbRequest,
    internal val wire: DaroWireAdRequest,
) {
    /**
     * Serialized anew on every access, so repeated reads repeat the work.
     */
    val canonicalJson: JsonValue
        get() = CanonicalOrtbSerializer.serialize(canonical)

    val transportBody: String
        get() = wire.encodedBody()

    val transportContentType: String
        get() = wire.contentType

    override fun equals(other: Any?): Boolean =
        other is DaroAdRequest && canonical == other.canonical && wire == other.wire

    override fun hashCode(): Int = 31 * canonical.hashCode() + wire.hashCode()
}
