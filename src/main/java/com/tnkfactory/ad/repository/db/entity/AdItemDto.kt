/*
 * Defines the cached form of an offer, one column per property. toAdItemDto sets only some fields,
 * and the rest keep the defaults below (zero, empty or false). The insert and update adapters bind
 * these properties in declaration order.
 */
package com.tnkfactory.ad.repository.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** An offer as the offerwall caches it (table AdItemDto, one row per appId). */
@Entity
class AdItemDto {
    /**
     * The primary key: inserting a second offer with the same appId replaces the first, and update
     * and delete find their row by it.
     */
    @PrimaryKey
    var appId: Long = 0
    var actionId: Int = 0
    var adType: Int = 0
    var adid_yn: String = ""
    var title: String = ""
    var app_pkg: String = ""
    var cmpn_desc: String = ""
    var campaignType: Int = 0
    var corp_desc: String = ""
    var detailYn: String = ""
    var filterId: Int = 0
    var goods_no: String = ""
    var ia_or1_cnt: Int = 0
    var ia_or2_cnt: Int = 0
    var iconUrl: String = ""
    var imgUrl: String = ""
    var inst_apps_and: String = ""
    var inst_apps_not: String = ""
    var inst_apps_or1: String = ""
    var inst_apps_or2: String = ""
    var layout_id: Int = 0
    var like_yn: String = ""
    /**
     * Stored as 1 or 0.
     */
    var multiYn: Boolean = false
    var multi_join_yn: Boolean = false
    var hideInstalled: String = ""
    var org_pnt_amt: Long = 0
    var org_price: Long = 0
    var osType: String = ""
    var pointAmount: Long = 0
    var pointUnit: String = ""
    var pnt_txt: String = ""
    var prd_price: Long = 0
    var webview_yn: String = ""
    var clickUrl: String = ""
    var app_desc: String = ""
    var actn_desc: String = ""
    var app_nm: String = ""
    var payYn: String = ""
    var cnts_skip: Int = 0
    var cnts_type: Int = 0
    var checkUrl: String = ""
    var pay_dt: Int = 0
    var pay_cnt: Int = 0
    var cmpn_cnt: Long = 0
    var valid_lbl: String = ""
    var onError: Boolean = false
    var dayLimited: Boolean = false
    /**
     * The offer's position in the list it was loaded with; the cache fallback sorts on it, so
     * without it cached offers would come back in no set order.
     */
    var orderNumber: Int = 0
}
