/*
 * Holds a bid request's device description and turns it into a JsonValue object. Required fields
 * are always written, while nullable ones are written only when set. Geo and ext are built by
 * their own serializers.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue

data class OrtbDevice(
    var ua: String,
    var ifa: String? = null,
    var dnt: Int = 0,
    var lmt: Int,
    var devicetype: Int,
    var make: String,
    var model: String,
    var os: String,
    var osv: String,
    var hwv: String? = null,
    var language: String,
    var w: Int,
    var h: Int,
    var pxratio: Double,
    var ppi: Int? = null,
    var connectiontype: Int,
    var carrier: String? = null,
    var geo: OrtbGeo? = null,
    var ext: OrtbDeviceExt? = null
) {
    /**
     * Pairs are appended in this sequence, which differs from the constructor's parameter order.
     */
    fun toJson(): JsonValue = JsonValue.JsonObject(buildList {
        add("ua" to JsonValue.JsonString(ua))
        // A null optional field adds no key at all, rather than a JSON null, so the output never
        // contains a null.
        ifa?.let { add("ifa" to JsonValue.JsonString(it)) }
        add("dnt" to JsonValue.JsonInt(dnt))
        add("lmt" to JsonValue.JsonInt(lmt))
        add("w" to JsonValue.JsonInt(w))
        add("h" to JsonValue.JsonInt(h))
        add("pxratio" to JsonValue.JsonDouble(pxratio))
        ppi?.let { add("ppi" to JsonValue.JsonInt(it)) }
        add("make" to JsonValue.JsonString(make))
        add("model" to JsonValue.JsonString(model))
        add("os" to JsonValue.JsonString(os))
        add("osv" to JsonValue.JsonString(osv))
        hwv?.let { add("hwv" to JsonValue.JsonString(it)) }
        add("language" to JsonValue.JsonString(language))
        add("devicetype" to JsonValue.JsonInt(devicetype))
        add("connectiontype" to JsonValue.JsonInt(connectiontype))
        carrier?.let { add("carrier" to JsonValue.JsonString(it)) }
        geo?.let { add("geo" to it.toJson()) }
        // An ext whose toJsonOrNull returns null, for example when it has no members set, adds no
        // "ext" key.
        ext?.toJsonOrNull()?.let { add("ext" to it) }
    })
}
