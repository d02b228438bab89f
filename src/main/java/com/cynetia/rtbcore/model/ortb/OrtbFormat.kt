/*
 * Serializes a width and height pair into a JSON object with both keys always present.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue

data class OrtbFormat(
    var w: Int,
    var h: Int
) {
    fun toJson(): JsonValue = JsonValue.JsonObject(
        listOf(
            "w" to JsonValue.JsonInt(w),
            "h" to JsonValue.JsonInt(h)
        )
    )
}
