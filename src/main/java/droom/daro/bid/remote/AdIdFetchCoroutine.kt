/*
 * Suspending wrapper that returns the device ad ID from DeviceInfoUtil for the given context.
 */
package droom.daro.bid.remote

import android.content.Context
import droom.daro.ad.util.DeviceInfoUtil

internal suspend fun adIdFetchCoroutine(context: Context) = DeviceInfoUtil.getAdId(context)
