/*
 * Serializes a transaction id and an optional extension into a JSON object.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue

data class OrtbSource(
    var tid: String,
    var ext: OrtbSourceExt? = null
) {
    fun toJson(): JsonValue {
        return JsonValue.JsonObject(buildList {
            add("tid" to JsonValue.JsonString(tid))
            // The ext key is left out when ext is null or produces no object.
            ext?.toJsonOrNull()?.let { add("ext" to it)}
        })
    }
}
