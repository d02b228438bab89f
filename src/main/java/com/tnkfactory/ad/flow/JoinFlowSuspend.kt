/*
 * Routes an ad item's join step to the handler according to the item's state, while a background
 * task hides the loading indicator about one second later.
 */
package com.tnkfactory.ad.flow

import com.tnkfactory.ad.TnkSession
import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdJoinInfoVo
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.isInstallComplete
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private fun runAfterDelay(handler: AdEventHandler) {
    Thread.sleep(1000)
    val scope = handler.lifecycleOwner.lifecycleScope
    // The hide is posted to the main dispatcher in the handler's lifecycle scope, so it does not
    // run once that lifecycle is destroyed.
    scope.launch(Dispatchers.Main) {
        handler.navi.showLoading(false)
    }
}

suspend fun joinFlowSuspend(
    adList: AdListVo,
    handler: AdEventHandler,
    listener: AdEventListener,
    info: AdJoinInfoVo
) {
    TnkSession.runOnIoThread {
        runAfterDelay(handler)
    }

    // action id 3 is a join action, ids above 100 are attendance actions
    if (adList.isInstallComplete(handler.mActivity)) {
        handler.processPayForInstall(adList, listener)
    } else if (adList.actionId == 3) {
        handler.requestJoin(adList, info, listener)
    } else if (adList.actionId > 100) {
        handler.processPayForAttend(adList, listener)
    } else {
        handler.processDefaultAction(adList, info, listener)
    }
}
