/*
 * Holds the native request string, version and API codes; toJson turns them into a JsonValue
 * object with keys in the order request, ver, api.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue

/**
 * OpenRTB native request container.
 */
data class OrtbNative(
    var request: String,
    var ver: String,
    var api: List<Int> = emptyList(),
) {
    /**
     * Converts the native block to JSON.
     */
    fun toJson(): JsonValue {
        val fields = mutableListOf<Pair<String, JsonValue>>()
        fields += "request" to JsonValue.JsonString(request)
        fields += "ver" to JsonValue.JsonString(ver)
        // An empty api list leaves the key out rather than writing an empty array.
        if (api.isNotEmpty()) {
            fields += "api" to JsonValue.JsonArray(api.map { JsonValue.JsonInt(it) })
        }
        return JsonValue.JsonObject(fields)
    }
}
