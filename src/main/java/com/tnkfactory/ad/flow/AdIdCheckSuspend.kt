/*
 * Checks that the device's advertising ID is not limited when an ad item requires it, then fetches
 * the item's action info and routes the result. On a limited ID, or on any exception during the
 * check, a dialog is shown on the main dispatcher and the flow stops. On success the item's
 * campaign items are replaced, counts are persisted, and handler.onActionInfo runs on an IO
 * coroutine. On error the item is flagged and the listener is notified. The dialog helpers and
 * handleError all hide the handler's loading indicator.
 */
package com.tnkfactory.ad.flow

import android.app.AlertDialog
import android.content.DialogInterface
import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdActionInfoVo
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.AdidManager
import com.tnkfactory.ad.rwd.TnkCore
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun checkAdId(
    adList: AdListVo,
    handler: AdEventHandler,
    listener: AdEventListener
) {
    try {
        // Only an adid_yn of exactly "Y" triggers the check; any other value, including null, goes
        // straight to the action-info request.
        if ("Y" == adList.adid_yn) {
            val adInfo = AdidManager.getAdvertisingIdThread()
            if (adInfo.isLimited) {
                withContext(Dispatchers.Main) {
                    showLimitedAdIdNotice(handler)
                }
                return
            }
        }
    } catch (e: Exception) {
        // Any exception raised inside the check ends the flow here, so no action-info request is
        // made.
        withContext(Dispatchers.Main) {
            showAdIdError(handler)
        }
        e.printStackTrace()
        return
    }

    TnkCore.getOffRepository().getActionInfoV3(
        adList.appId,
        adList.actionId
    ).setOnSuccess { list: ArrayList<AdActionInfoVo> ->
        handleCampaignItems(adList, handler, listener, list)
    }.setOnError { error: TnkError ->
        handleError(adList, listener, handler, error)
    }.execute()
}

private fun showLimitedAdIdNotice(handler: AdEventHandler) {
    AlertDialog.Builder(handler.mActivity)
        .setTitle("알림")
        .setMessage("[구글 광고 ID] 제한을 설정하신 디바이스는 광고 참여가 불가능 합니다.")
        .setPositiveButton("확인", { d: DialogInterface, which: Int ->
            d.dismiss()
        })
        .show()

    handler.navi.showLoading(false)
}

private fun showAdIdError(handler: AdEventHandler) {
    AlertDialog.Builder(handler.mActivity)
        .setTitle("알림")
        .setMessage("[구글 광고 ID]를 가져올 수 없습니다.\n\n구글 서비스(Google Play Service) 업데이트 필요 또는 다시 시도하시길 바랍니다.")
        .setPositiveButton("확인", { d: DialogInterface, which: Int ->
            d.dismiss()
        })
        .show()

    handler.navi.showLoading(false)
}

private fun handleCampaignItems(
    adList: AdListVo,
    handler: AdEventHandler,
    listener: AdEventListener,
    list: ArrayList<AdActionInfoVo>
) {
    // A successful response clears any earlier daily-limit flag and replaces the campaign items
    // wholesale.
    adList.dayLimited = false
    adList.campaignItems.clear()
    adList.campaignItems.addAll(list)

    try {
        // Counts are stored and persisted only for a non-empty list, so an empty response keeps
        // the previous values; for example, three items with two paid give cmpn_cnt 3 and pay_cnt
        // 2.
        if (list.isNotEmpty()) {
            adList.cmpn_cnt = list.size
            adList.pay_cnt = list.filter { it.payYn }.size
            TnkCore.getOffRepository().getAdItemRepository().updateItem(adList)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    try {
        // On an empty list this index throws, and the catch skips video caching.
        val vo: AdActionInfoVo = adList.campaignItems[0]
        handler.videoCache(vo)
    } catch (e: Exception) {
        // ignore
    }

    handler.lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
        handler.onActionInfo(adList, listener)
    }
}

private fun handleError(
    adList: AdListVo,
    listener: AdEventListener,
    handler: AdEventHandler,
    error: TnkError
) {
    // code 12 marks the daily limit; codes below 6 mark the item as failed
    if (error.code == 12) {
        adList.dayLimited = true
    } else if (error.code < 6) {
        adList.onError = true
    }

    listener.onError(error)
    handler.navi.showLoading(false)
}
