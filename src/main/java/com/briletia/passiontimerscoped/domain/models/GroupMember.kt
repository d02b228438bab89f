/*
 * Represents one member's study state, built from a Wearable DataMap whose keys are id, n, is, sm
 * and st.
 */
package com.briletia.passiontimerscoped.domain.models

import com.google.android.gms.wearable.DataMap
import com.briletia.passiontimerscoped.utils.DateTimeUtil
import java.time.Instant
import java.time.ZoneOffset

data class GroupMember constructor(
        val id : Long? = -1,
        val nickname: String? = "",
        var isStudying: Boolean? = false,
        var studyMs: Long? = 0L,
        var startAt: Long? = 0L
){
        fun convertFromMap(dataMap: DataMap): GroupMember{
                val isStudying = dataMap.getBoolean("is")
                val studyMs = dataMap.getLong("sm")
                val startAt = dataMap.getString("st")
                // Defaults the start to the current instant in epoch milliseconds; the zone
                // conversion does not change that value. The default is replaced only when the
                // member is studying and st is non-empty, using the time that
                // DateTimeUtil.strToUTCTime parses from st.
                var startTime = Instant.now().atZone(ZoneOffset.UTC).toInstant().toEpochMilli()
                if(startAt != null && startAt.isNotEmpty() && isStudying){
                        startTime = DateTimeUtil.strToUTCTime(startAt).toInstant().toEpochMilli()
                }
                return GroupMember(dataMap.getLong("id"), dataMap.getString("n"), isStudying, studyMs, startTime)
        }
}
