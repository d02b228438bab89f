/*
 * Requests the install reward for an ad item's first unpaid install campaign and reports the
 * result to the listener. When no such campaign exists, the handler is told and no request is
 * sent.
 */
package com.tnkfactory.ad.flow

import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdActionInfoVo
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.PayForInstallVo
import com.tnkfactory.ad.rwd.TnkCore

suspend fun rewardInstallSuspend(
    adList: AdListVo,
    handler: AdEventHandler,
    listener: AdEventListener
) {
    // first install item (action id 0) that has not been paid yet
    val vo: AdActionInfoVo? = adList.campaignItems.firstOrNull {
        it.actionId == 0 && !it.payYn
    }

    if (vo == null) {
        handler.notifyNoCampaignItem(listener)
        return
    }

    TnkCore.getOffRepository().requestRewardForInstall(
        adList.appId,
        vo.campaignId
    ).setOnSuccess { res: PayForInstallVo ->
        onPaidForInstall(vo, listener, adList, res)
    }.setOnError { error: TnkError ->
        onRewardError(listener, error)
    }.execute()
}

private fun onPaidForInstall(
    vo: AdActionInfoVo,
    listener: AdEventListener,
    adList: AdListVo,
    payVo: PayForInstallVo
) {
    // onComplete is called with true even when pay_yn is not "Y"; the campaign then stays unpaid,
    // and a later call picks it again.
    if ("Y" == payVo.pay_yn) {
        vo.payYn = true
    }
    listener.onComplete(adList, true)
}

private fun onRewardError(listener: AdEventListener, error: TnkError) {
    listener.onError(error)
}
