/*
 * Describes a complication by package name, class name and numeric id, and round-trips it through
 * a JSON string using the short keys pname, cname and cid. Equals and hashCode compare all three
 * fields.
 */
package com.briletia.passiontimerscoped.domain.models

import org.json.JSONObject

data class ComplicationInfo constructor(
    var packageName: String? = "",
    var className: String? = "",
    var complicationId: Int? = 0
) {
    fun toJson(): String{
        val obj = JSONObject()
        obj.put("pname", packageName)
        obj.put("cname", className)
        obj.put("cid", complicationId)
        return obj.toString()
    }
    /**
     * Fills this instance in place and returns it. A null or empty string, or an empty object such
     * as "{}", leaves the current values unchanged. A non-empty object that lacks any of the three
     * keys throws JSONException from getString or getInt.
     */
    fun fromJson(json: String?): ComplicationInfo{
        if (json !=null && json.isNotEmpty()) {
            var obj = JSONObject(json)
            if (obj.length() > 0) {
                packageName = obj.getString("pname")
                className = obj.getString("cname")
                complicationId = obj.getInt("cid")
            }
        }
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ComplicationInfo

        if (packageName != other.packageName) return false
        if (className != other.className) return false
        if (complicationId != other.complicationId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = packageName?.hashCode() ?: 0
        result = 31 * result + (className?.hashCode() ?: 0)
        result = 31 * result + (complicationId ?: 0)
        return result
    }
}
