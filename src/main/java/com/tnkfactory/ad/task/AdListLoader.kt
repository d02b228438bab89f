/*
 * Fetches a placement's ad list through the core service task and fills the given AdPlacementView
 * with it. The view's list is cleared, the result is checked, and the response's result code is
 * read. On success it stores the publisher info, keeps only items that pass isCorrectItem, sorts
 * them with AdListSortComparator and appends them. Each outcome ends by calling a notifier on the
 * main dispatcher.
 */
package com.tnkfactory.ad.task

import android.text.TextUtils
import android.util.Log
import com.tnkfactory.ad.basic.AdListSortComparator
import com.tnkfactory.ad.basic.AdPlacementView
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.isCorrectItem
import com.tnkfactory.ad.repository.rpc.parser.AdListParser
import com.tnkfactory.ad.rwd.CampaignType
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.data.ResultState
import com.tnkfactory.ad.rwd.data.constants.ErrorCodes
import com.tnkfactory.framework.vo.ValueObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private fun isCorrectAd(view: AdPlacementView, adVo: AdListVo): Boolean {
    return adVo.isCorrectItem(view.context)
}



suspend fun CoroutineScope.loadAdList(view: AdPlacementView, pubRwdCode: String) {
    // Clearing first means any failed load leaves the view with an empty list rather than stale
    // ads.
    view.adList.clear()
    val result = TnkCore.getServiceTask().getPlacementAdList(pubRwdCode)

    if (result is ResultState.Error) {
        withContext(Dispatchers.Main) { PlacementErrorNotifier(view, pubRwdCode, result) }
        return
    } else if (result !is ResultState.Success<*>) {
        withContext(Dispatchers.Main) { PlacementUnknownNotifier(view) }
        return
    }

    try {
        // A missing or mistyped field makes these casts throw, which the outer catch reports
        // through PlacementExceptionNotifier.
        val ret = result.value as ValueObject
        val res = ret.get("result") as ValueObject
        val retCode = res.get("ret_cd") as Int
        // A nonzero ret_cd logs its message and leaves adList empty.
        if (retCode != 0) {    // 오류 발생
            Log.d("TNK_AD", ErrorCodes.getErrorMessage(retCode))
            withContext(Dispatchers.Main) { PlacementLoadFailNotifier(view, pubRwdCode) }
            return
        } else {
            // 성공
            view.pubInfo = AdListParser.parsePlacementPubInfo(ret.get("pub_info") as ValueObject)

            val adIteratorFromJson = AdListParser.parseAdListItem(ret.get("ad_list") as ValueObject)

            // 장착 가능한 아이템을 넣는다.
            adIteratorFromJson.asSequence()
                .filter { ad -> isCorrectAd(view, ad) }
                .sortedWith(AdListSortComparator(view))
                .toList()
                .let {
                    // Filtering runs before sorting, so the comparator, which also gets the view,
                    // only sees accepted items.
                    view.adList.addAll(it)
                }
            // Its own try block means a failed campaign-type update does not skip the loaded
            // notification.
            try {
                view.pubInfo?.let {
                    // A null or empty URL skips the update.
                    val ctypeSurl = it.ctype_surl ?: ""
                    if (!TextUtils.isEmpty(ctypeSurl)) {
                        CampaignType.updateCampaignType(view.context, ctypeSurl)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            withContext(Dispatchers.Main) { PlacementDataLoadedNotifier(view, pubRwdCode) }
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) { PlacementExceptionNotifier(view, pubRwdCode) }
    }
}
