package com.briletia.passiontimerscoped.domain.models

import org.json.JSONException
import org.json.JSONObject

/**
 * One D-day of the phone app's list (D_DAYS): "id" is its number, "tt" its title and "dt" its
 * date as yyyy-MM-dd.
 */
data class TheDay(
    var id: Long? = null,
    var title: String? = "",
    var strDateTime: String = ""
) {
    @Throws(JSONException::class)
    fun fromJson(json: JSONObject): TheDay {
        return TheDay(json.getLong("id"), json.optString("tt"), json.getString("dt"))
    }
}
