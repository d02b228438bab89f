/*
 * Suspending wrapper that looks up the device advertising ID through DeviceInfoUtil for the given
 * context.
 */
package droom.daro.bid.request

import android.content.Context
import droom.daro.ad.util.DeviceInfoUtil

/**
 * 기기의 광고 ID를 조회.
 */
internal class FetchAdIdCoroutine(
    private val context: Context,
) {
    suspend fun fetch() = DeviceInfoUtil.getAdId(context)
}
