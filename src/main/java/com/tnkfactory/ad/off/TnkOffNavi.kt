package com.tnkfactory.ad.off

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.tnkfactory.ad.TenqubeDetailWebViewActivity
import com.tnkfactory.ad.flow.AlertDialogShower
import com.tnkfactory.ad.flow.LoadingDialogToggle
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.TnkCore
import kotlinx.coroutines.MainScope

/** Shows the offerwall's loading dialog, message dialogs and an ad's detail screen over its activity. */
class TnkOffNavi(val activity: Activity) {
    /** The loading dialog, made on first use by LoadingDialogToggle. */
    var loading: Dialog? = null

    private val scope = MainScope()

    fun showLoading(show: Boolean) {
        scope.launchBody(LoadingDialogToggle(show, this, null))
    }

    /** Opens the ad's detail page, which the offerwall server serves. */
    fun moveToDetail(activity: Activity, adVo: AdListVo) {
        activity.startActivity(Intent(activity, TenqubeDetailWebViewActivity::class.java)
            .putExtra("url", TnkCore.getServiceTask().detailUrl(adVo.appId)))
    }

    /** Closes the offerwall screen. */
    fun closeOfferwall() {
        activity.finish()
    }

    /** Shows a message; onConfirm runs when it is confirmed. */
    fun showDialog(context: Context, message: String, onConfirm: () -> Unit) {
        scope.launchBody(AlertDialogShower(context, message, onConfirm, null))
    }
}
