package com.tnkfactory.ad.off.data

import org.json.JSONObject

/** One offer of the offerwall list. */
class AdListVo(
    val appId: Long,
    val title: String,
    val pointAmount: Long,
    val pointUnit: String,
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = AdListVo(
            json.getLong("app_id"),
            json.getString("title"),
            json.optLong("pnt_amt"),
            json.optString("pnt_unit"),
        )
    }
}
