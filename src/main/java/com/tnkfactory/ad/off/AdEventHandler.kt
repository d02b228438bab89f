package com.tnkfactory.ad.off

import android.content.Intent
import android.net.Uri
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.flow.ActivityStarter
import com.tnkfactory.ad.flow.AdDetailOpener
import com.tnkfactory.ad.flow.AdErrorNotifier
import com.tnkfactory.ad.flow.AdSelectionRunner
import com.tnkfactory.ad.flow.DataChangedNotifier
import com.tnkfactory.ad.flow.ExceptionErrorNotifier
import com.tnkfactory.ad.flow.ItemSelectRunner
import com.tnkfactory.ad.flow.JoinRequestRunner
import com.tnkfactory.ad.flow.LoadingHider
import com.tnkfactory.ad.off.data.AdJoinInfoVo
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.repository.db.entity.AdItemDto
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.api.ServiceTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles a selected ad: with the loading dialog up, reports the join (the click) to the server off
 * the main thread; then opens the page the server names, or the ad's detail page when the ad has
 * one, marks the list changed and tells the listener. A refusal or a failed request reaches the
 * listener's onError.
 */
class AdEventHandler(tnkContext: TnkContext) {
    val mActivity = tnkContext.activity
    val navi = tnkContext.navi
    private val scope = MainScope()

    fun onItemSelected(adVo: AdListVo, listener: AdEventListener) {
        scope.launchBody(AdSelectionRunner(this, adVo, false, listener, null))
    }

    /** Selects the given cached item, or else the listed ad of appId. */
    fun onItemSelected(item: AdItemDto?, appId: Long, listener: AdEventListener) {
        scope.launchBody(ItemSelectRunner(item, this, listener, appId, null))
    }

    /** pageOnly: open the ad's page even when the ad has a detail page. */
    fun processAd(adVo: AdListVo, pageOnly: Boolean, listener: AdEventListener) {
        navi.showLoading(true)
        val userName = Settings.getMediaUserName(mActivity) ?: ""
        scope.launch {
            val joinInfo = try {
                withContext(Dispatchers.IO) { TnkCore.getServiceTask().reportClick(adVo, userName) }
            } catch (e: ServiceTask.RefusedException) {
                launchBody(AdErrorNotifier(this@AdEventHandler, listener, null))
                return@launch
            } catch (e: Exception) {
                launchBody(ExceptionErrorNotifier(this@AdEventHandler, listener, e, null))
                return@launch
            }
            if (!pageOnly && adVo.detailYn == "Y") {
                launchBody(LoadingHider(this@AdEventHandler, null))
                launchBody(AdDetailOpener(this@AdEventHandler, adVo, listener, null))
            } else {
                launchBody(JoinRequestRunner(this@AdEventHandler, adVo, joinInfo, listener, null))
            }
        }
    }

    fun processAdItem(adVo: AdListVo, listener: AdEventListener) = processAd(adVo, false, listener)

    fun requestJoin(adVo: AdListVo, joinInfo: AdJoinInfoVo, listener: AdEventListener) {
        scope.launchBody(LoadingHider(this, null))
        joinInfo.url?.let { scope.launchBody(ActivityStarter(navi, Intent(Intent.ACTION_VIEW, Uri.parse(it)), null)) }
        scope.launchBody(DataChangedNotifier(listener, adVo, null))
    }
}

/** Runs a coroutine body (a suspend lambda class taking the scope) in this coroutine. */
@Suppress("UNCHECKED_CAST")
internal suspend fun CoroutineScope.runBody(body: Function2<*, *, *>) = (body as suspend CoroutineScope.() -> Unit).invoke(this)

/** Starts a coroutine body (a suspend lambda class taking the scope) in this scope. */
@Suppress("UNCHECKED_CAST")
internal fun CoroutineScope.launchBody(body: Function2<*, *, *>) = launch(block = body as suspend CoroutineScope.() -> Unit)
