/*
 * Builds the app ext object, nesting the source under "prebid" and passing daro through unchanged.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue

data class OrtbAppExt(
    var prebidSource: String? = null,
    var daro: JsonValue? = null
) {
    fun toJsonOrNull(): JsonValue? {
        val pairs = mutableListOf<Pair<String, JsonValue>>()

        prebidSource?.let { source ->
            pairs.add("prebid" to JsonValue.JsonObject(
                listOf("source" to JsonValue.JsonString(source))
            ))
        }

        daro?.let { pairs.add("daro" to it) }

        // Returning null instead of an empty object lets OrtbApp leave out ext altogether.
        return if (pairs.isEmpty()) null else JsonValue.JsonObject(pairs)
    }
}
