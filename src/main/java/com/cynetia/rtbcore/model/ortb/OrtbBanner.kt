/*
 * Serializes a banner placement to a JSON object. w and h are always written, while format, pos,
 * topframe and api appear only when set or non-empty.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue

data class OrtbBanner(
    var w: Int,
    var h: Int,
    var format: List<OrtbFormat>,
    var pos: Int? = null,
    var topframe: Int? = null,
    var api: List<Int> = emptyList()
) {
    fun toJson(): JsonValue {
        val pairs = mutableListOf<Pair<String, JsonValue>>()

        pairs.add("w" to JsonValue.JsonInt(w))
        pairs.add("h" to JsonValue.JsonInt(h))

        // An empty format list is left out instead of being written as []. Each format entry
        // serializes through its own toJson.
        if (format.isNotEmpty()) {
            pairs.add("format" to JsonValue.JsonArray(format.map { it.toJson() }))
        }

        pos?.let { pairs.add("pos" to JsonValue.JsonInt(it)) }
        topframe?.let { pairs.add("topframe" to JsonValue.JsonInt(it)) }

        // Like format, an empty api list is left out, and each entry is written as a JSON integer.
        if (api.isNotEmpty()) {
            pairs.add("api" to JsonValue.JsonArray(api.map { JsonValue.JsonInt(it) }))
        }

        return JsonValue.JsonObject(pairs)
    }
}
