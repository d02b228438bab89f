/*
 * Serializes app metadata to a JSON object with keys in a fixed order: name, bundle, ver, then
 * ext.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue

data class OrtbApp(
    var id: String?,
    var bundle: String,
    var ver: String,
    var name: String? = null,
    var ext: OrtbAppExt? = null
) {
    fun toJson(): JsonValue {
        val pairs = mutableListOf<Pair<String, JsonValue>>()

        // id is never written, and name is added only when non-null.
        name?.let { pairs.add("name" to JsonValue.JsonString(it)) }
        pairs.add("bundle" to JsonValue.JsonString(bundle))
        pairs.add("ver" to JsonValue.JsonString(ver))
        // ext is omitted both when absent and when it produces no fields.
        ext?.toJsonOrNull()?.let { pairs.add("ext" to it) }

        return JsonValue.JsonObject(pairs)
    }
}
