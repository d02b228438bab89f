/*
 * Holds video settings (size, MIME types, protocols, durations and other integer codes) in a
 * mutable data class and turns them into a JsonValue.JsonObject through toJson. The five
 * constructor fields without defaults are written on every call. The rest are written only when
 * they carry a value. Because every field is a var, callers can change values at any time, and
 * each toJson call reads whatever the fields hold at that moment.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue

data class OrtbVideo(
    var w: Int,
    var h: Int,
    var mimes: List<String>,
    var protocols: List<Int>,
    var linearity: Int,
    var skip: Int? = null,
    var skipafter: Int? = null,
    var api: List<Int> = emptyList(),
    var companiontype: List<Int> = emptyList(),
    var placement: Int? = null,
    var plcmt: Int? = null,
    var pos: Int? = null,
    var minduration: Int? = null,
    var maxduration: Int? = null,
    var startdelay: Int? = null,
    var boxingallowed: Int? = null,
    var delivery: List<Int> = emptyList(),
    var battr: List<Int> = emptyList(),
    var playbackmethod: List<Int> = emptyList()
) {
    // Optional fields are emitted only when set; optional lists only when non-empty.
    fun toJson(): JsonValue {
        // The pairs are built up in a list, so keys are handed to JsonObject in the order they are
        // added below.
        val fields = mutableListOf<Pair<String, JsonValue>>()
        fields.add("w" to JsonValue.JsonInt(w))
        fields.add("h" to JsonValue.JsonInt(h))
        // The mimes and protocols arrays are always written, even when empty; an empty mimes list
        // gives an empty array, not a missing key.
        fields.add("mimes" to JsonValue.JsonArray(mimes.map { JsonValue.JsonString(it) }))
        fields.add("protocols" to JsonValue.JsonArray(protocols.map { JsonValue.JsonInt(it) }))
        fields.add("linearity" to JsonValue.JsonInt(linearity))
        // Only null is skipped, so skip = 0 is still written as "skip":0, while skipafter = null
        // leaves out the key.
        skip?.let { fields.add("skip" to JsonValue.JsonInt(it)) }
        skipafter?.let { fields.add("skipafter" to JsonValue.JsonInt(it)) }
        if (api.isNotEmpty()) fields.add("api" to JsonValue.JsonArray(api.map { JsonValue.JsonInt(it) }))
        if (companiontype.isNotEmpty()) fields.add("companiontype" to JsonValue.JsonArray(companiontype.map { JsonValue.JsonInt(it) }))
        placement?.let { fields.add("placement" to JsonValue.JsonInt(it)) }
        plcmt?.let { fields.add("plcmt" to JsonValue.JsonInt(it)) }
        pos?.let { fields.add("pos" to JsonValue.JsonInt(it)) }
        minduration?.let { fields.add("minduration" to JsonValue.JsonInt(it)) }
        maxduration?.let { fields.add("maxduration" to JsonValue.JsonInt(it)) }
        startdelay?.let { fields.add("startdelay" to JsonValue.JsonInt(it)) }
        boxingallowed?.let { fields.add("boxingallowed" to JsonValue.JsonInt(it)) }
        if (delivery.isNotEmpty()) fields.add("delivery" to JsonValue.JsonArray(delivery.map { JsonValue.JsonInt(it) }))
        if (battr.isNotEmpty()) fields.add("battr" to JsonValue.JsonArray(battr.map { JsonValue.JsonInt(it) }))
        if (playbackmethod.isNotEmpty()) fields.add("playbackmethod" to JsonValue.JsonArray(playbackmethod.map { JsonValue.JsonInt(it) }))
        // With only the required fields set, the object has exactly five keys.
        return JsonValue.JsonObject(fields)
    }
}
