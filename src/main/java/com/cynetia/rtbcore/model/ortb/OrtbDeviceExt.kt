/*
 * Builds the device extension JSON, returning null instead of an empty object when daro is unset.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue

data class OrtbDeviceExt(
    var daro: JsonValue? = null
) {
    fun toJsonOrNull(): JsonValue? {
        val pairs = buildList {
            daro?.let { add("daro" to it) }
        }
        if (pairs.isEmpty()) return null
        return JsonValue.JsonObject(pairs)
    }
}
