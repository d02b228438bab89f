/*
 * Carries two extension payloads as ready-made JSON values that are passed through to output
 * unchanged, with field-wise equality.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue

data class OrtbImpExt(
    var daro: JsonValue? = null,
    var prebid: JsonValue? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrtbImpExt) return false

        if (daro != other.daro) return false
        if (prebid != other.prebid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = daro?.hashCode() ?: 0
        result = 31 * result + (prebid?.hashCode() ?: 0)
        return result
    }

    fun toJsonOrNull(): JsonValue? {
        val content = arrayListOf<Pair<String, JsonValue>>()
        daro?.let { content.add("daro" to it) }
        prebid?.let { content.add("prebid" to it) }
        // Returning null when neither payload is set lets OrtbImp.toJson drop the ext key instead
        // of emitting {}.
        return if (content.isEmpty()) null else JsonValue.JsonObject(content)
    }
}
