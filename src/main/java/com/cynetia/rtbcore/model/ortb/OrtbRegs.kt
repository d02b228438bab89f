/*
 * Holds optional regulatory signals, and toJson writes only the ones that are set, so an all-null
 * instance becomes an empty JSON object.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue

/**
 * OpenRTB regulatory signal container.
 */
data class OrtbRegs(
    var coppa: Int? = null,
    var gdpr: Int? = null,
    var usPrivacy: String? = null,
    var gpp: String? = null,
    var gppSid: List<Int>? = null,
) {
    /**
     * Converts the regs block to JSON.
     */
    fun toJson(): JsonValue {
        val fields = mutableListOf<Pair<String, JsonValue>>()
        coppa?.let { fields += "coppa" to JsonValue.JsonInt(it) }
        gdpr?.let { fields += "gdpr" to JsonValue.JsonInt(it) }
        // Camel-case properties are written under snake_case keys: usPrivacy as us_privacy, gppSid
        // as gpp_sid.
        usPrivacy?.let { fields += "us_privacy" to JsonValue.JsonString(it) }
        gpp?.let { fields += "gpp" to JsonValue.JsonString(it) }
        // A non-null but empty gppSid still emits an empty array.
        gppSid?.let { ids ->
            fields += "gpp_sid" to JsonValue.JsonArray(ids.map { JsonValue.JsonInt(it) })
        }
        return JsonValue.JsonObject(fields)
    }
}
