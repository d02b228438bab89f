/*
 * Holds the outcome of a pay-for-event request, read from a ValueObject through the companion
 * parse method.
 */
package com.tnkfactory.ad.off.data

import com.tnkfactory.framework.vo.ValueObject
import java.util.Objects

data class RequestPayForEvent(
    // 적립된 마일리지
    val pay_pnt: Long,
    val actn_id: Int,
    // 적립완료여부
    val pay_yn: String,
    // 광고 ID
    val adv_app_id: Long,
    // 결과코드
    val ret_cd: Int,
) {
    companion object {
        /**
         * Passes zero, or an empty string for pay_yn, as each key's default; requireNonNull throws
         * NullPointerException if getString still returns null.
         */
        fun parse(obj: ValueObject): RequestPayForEvent {
            return RequestPayForEvent(
                obj.getLong("pay_pnt", 0L),
                obj.getInt("actn_id", 0),
                Objects.requireNonNull(obj.getString("pay_yn", "")),
                obj.getLong("adv_app_id", 0L),
                obj.getInt("ret_cd", 0)
            )
        }
    }
}
