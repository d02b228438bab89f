/*
 * Serializes an optional consent string into a JSON object.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue
import droom.daro.a.bid.stringparams.StringParams

data class OrtbUser(
    var consent: String? = null
){
    fun toJson(): JsonValue {
        // Unlike OrtbSourceExt, this always returns an object, which is empty when consent is
        // null.
        return JsonValue.JsonObject(buildList<Pair<String, JsonValue>> {
            consent?.let { StringParams.addStringParam(it, "consent", this) }
        })
    }
}
