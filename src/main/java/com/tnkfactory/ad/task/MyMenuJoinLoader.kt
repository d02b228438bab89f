/*
 * Requests the multi-campaign join list from the offer repository and sends the callback into UI
 * work launched on the main dispatcher in the menu activity's lifecycle scope. On success the list
 * and view go to MultiJoinItemsUpdate. On error the loading indicator is hidden and
 * JoinErrorUpdate runs.
 */
package com.tnkfactory.ad.task

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.basic.TnkAdMyMenu
import com.tnkfactory.ad.rwd.TnkCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun loadMyMenuJoin(menu: TnkAdMyMenu, view: View) {
    try {
        TnkCore.getOffRepository()
            .getMultiCampaignJoinListItem()
            .setOnSuccess { result ->
                joinItemsSuccess(menu, view, result)
            }.setOnError { e ->
                joinItemsError(menu, e)
            }.execute()
    } catch (e: Exception) {
        // Exceptions thrown here are only printed, and no error handler is called from this catch.
        e.printStackTrace()
    }
}

private fun joinItemsSuccess(menu: TnkAdMyMenu, view: View, result: ArrayList<*>) {
    menu.getAppCompatActivity().lifecycleScope.launch(Dispatchers.Main) {
        MultiJoinItemsUpdate(menu, result, view)
    }
}

private fun joinItemsError(menu: TnkAdMyMenu, e: TnkError) {
    // The indicator is hidden directly in the callback, before the main-dispatcher update is
    // launched.
    menu.getTnkNavi().showLoading(false)
    menu.getAppCompatActivity().lifecycleScope.launch(Dispatchers.Main) {
        JoinErrorUpdate(menu, e)
    }
}
