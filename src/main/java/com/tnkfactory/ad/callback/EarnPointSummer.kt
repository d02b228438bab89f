/*
 * Fetches the ad list and sums each item's point amount. It hands the total to the waiting
 * continuation, and resumes with 0 when the fetch is not a success or parsing throws.
 */
package com.tnkfactory.ad.callback

import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.repository.rpc.parser.AdListParser
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.data.ResultState
import com.tnkfactory.framework.vo.ValueObject
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class EarnPointSummer(private val continuation: CancellableContinuation<Long>) {

    fun summarize() {
        val serviceTask = TnkCore.serviceTask
        val resultState = serviceTask.getAdList()
        val arrayList = arrayListOf<AdListVo>()
        if (resultState is ResultState.Success) {
            try {
                arrayList.addAll(AdListParser.parseAdListItem(resultState.value["ad_list"] as ValueObject))
                // The sum starts at 0L, so items worth 100 and 250 resume with 350.
                continuation.resume(arrayList.fold(0L) { acc, v -> acc + v.pointAmount })
            } catch (e: Exception) {
                continuation.resume(0L)
            }
        } else {
            continuation.resume(0L)
        }
    }
}
