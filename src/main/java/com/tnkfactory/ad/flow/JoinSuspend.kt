/*
 * Forwards an ad item and its listener to the handler's processAdItem and does nothing else.
 */
package com.tnkfactory.ad.flow

import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdListVo

suspend fun joinSuspend(
    handler: AdEventHandler,
    adList: AdListVo,
    listener: AdEventListener
) {
    handler.processAdItem(adList, listener)
}
