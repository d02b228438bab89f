package com.tnkfactory.ad.off.data

import com.tnkfactory.ad.repository.db.entity.AdItemDto
import org.json.JSONObject

/**
 * One offer of the offerwall list; detailYn "Y" shows the offer's detail page once it is joined,
 * adid_yn "Y" marks an offer that needs the device's advertising id.
 */
class AdListVo(
    val appId: Long,
    val title: String,
    val pointAmount: Long,
    val pointUnit: String,
    val detailYn: String = "N",
    val adid_yn: String = "N",
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = AdListVo(
            json.getLong("app_id"),
            json.getString("title"),
            json.optLong("pnt_amt"),
            json.optString("pnt_unit"),
            json.optString("detail_yn", "N"),
            json.optString("adid_yn", "N"),
        )
    }
}

/** The cached row of an offer, back as a list entry. */
fun AdItemDto.toAdListVo() = AdListVo(appId, title, pointAmount, pointUnit, detailYn, adid_yn)

/** The row the offerwall caches for an offer; orderNumber keeps the server's order. */
fun AdListVo.toAdItemDto(order: Int) = AdItemDto().also {
    it.appId = appId
    it.title = title
    it.pointAmount = pointAmount
    it.pointUnit = pointUnit
    it.detailYn = detailYn
    it.adid_yn = adid_yn
    it.orderNumber = order
}
