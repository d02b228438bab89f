/*
 * Builds the top-level bid request by calling each nested block's toJson and collecting the
 * results into one JsonValue object; tmax, regs, user and ext appear only when set.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue

/**
 * OpenRTB bid request.
 */
data class OrtbRequest(
    var id: String,
    var test: Int,
    var tmax: Int? = null,
    var app: OrtbApp,
    var device: OrtbDevice,
    var regs: OrtbRegs? = null,
    var user: OrtbUser? = null,
    var source: OrtbSource,
    var imp: List<OrtbImp>,
    var ext: OrtbRequestExt? = null,
) {
    /**
     * Converts the bid request to JSON.
     */
    fun toJson(): JsonValue {
        val fields = mutableListOf<Pair<String, JsonValue>>()
        fields += "id" to JsonValue.JsonString(id)
        fields += "test" to JsonValue.JsonInt(test)
        tmax?.let { fields += "tmax" to JsonValue.JsonInt(it) }
        fields += "app" to app.toJson()
        fields += "device" to device.toJson()
        regs?.let { fields += "regs" to it.toJson() }
        user?.let { fields += "user" to it.toJson() }
        fields += "source" to source.toJson()
        // imp is always written, so an empty list gives an empty array.
        fields += "imp" to JsonValue.JsonArray(imp.map { it.toJson() })
        // ext is left out when it is null and also when neither prebid nor daro is set, since
        // toJsonOrNull then returns null.
        ext?.toJsonOrNull()?.let { fields += "ext" to it }
        return JsonValue.JsonObject(fields)
    }
}
