/*
 * Serializes two optional OMID fields into a JSON object, or returns null when neither one adds an
 * entry.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue
import droom.daro.a.bid.stringparams.StringParams

data class OrtbSourceExt(
    var omidpn: String? = null,
    var omidpv: String? = null
){
    fun toJsonOrNull(): JsonValue? {
        val params = buildList<Pair<String, JsonValue>> {
            omidpn?.let { StringParams.addStringParam(it, "omidpn", this) }
            omidpv?.let { StringParams.addStringParam(it, "omidpv", this) }
        }
        // An empty list yields null, so OrtbSource leaves out its ext key entirely.
        return if (params.isEmpty()) null else JsonValue.JsonObject(params)
    }
}
