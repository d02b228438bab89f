package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue

/**
 * OpenRTB request extension payloads.
 */
data class OrtbRequestExt(
    var prebid: JsonValue? = null,
    var daro: JsonValue? = null,
) {
    /**
     * Converts populated extension fields to JSON or null.
     */
    fun toJsonOrNull(): JsonValue? {
        val fields = mutableListOf<Pair<String, JsonValue>>()
        prebid?.let { fields += "prebid" to it }
        daro?.let { fields += "daro" to it }
        // Null rather than an empty object lets the caller drop the ext key entirely.
        return if (fields.isEmpty()) null else JsonValue.JsonObject(fields)
    }
}
