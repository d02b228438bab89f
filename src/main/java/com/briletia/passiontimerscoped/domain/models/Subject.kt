/*
 * Holds a subject with its accumulated study time sm, formats that time, and builds new Subject
 * instances from JSON objects.
 */
package com.briletia.passiontimerscoped.domain.models

import com.briletia.passiontimerscoped.utils.FormatUtil
import org.json.JSONException
import org.json.JSONObject

data class Subject(
    var id: Long? = -1,
    var sb: String? = "",
    var sm: Long? = 0,
    var or: Int? = 0,
    var co: Long? = 0
) {
    /**
     * Throws NullPointerException if sm has been set to null.
     */
    fun getStudyMs(): String {
        return FormatUtil.formatTime(sm!!)
    }

    /**
     * The receiver's own values are ignored; a fresh Subject is returned, and a missing key or
     * wrong type throws JSONException.
     */
    @Throws(JSONException::class)
    fun convertFromJson(fromJson: JSONObject): Subject {
        return Subject(
            id = fromJson.getLong("id"),
            sb = fromJson.getString("sb"),
            sm = fromJson.getLong("sm"),
            or = fromJson.getInt("or"),
            co = fromJson.getLong("co")
        )
    }

    /**
     * The sm key is neither read nor required, so study time always starts at zero.
     */
    @Throws(JSONException::class)
    fun convertFromJsonWithoutSm(fromJson: JSONObject): Subject {
        return Subject(
            id = fromJson.getLong("id"),
            sb = fromJson.getString("sb"),
            sm = 0,
            or = fromJson.getInt("or"),
            co = fromJson.getLong("co")
        )
    }
}
