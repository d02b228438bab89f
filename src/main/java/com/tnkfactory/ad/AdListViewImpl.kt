package com.tnkfactory.ad

import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briletia.passiontimerscoped.R
import com.tnkfactory.ad.basic.TnkAdListNew
import com.tnkfactory.ad.basic.TnkAdListNoItem
import com.tnkfactory.ad.callback.AdListReloader
import com.tnkfactory.ad.callback.AdidCheckAction
import com.tnkfactory.ad.callback.ClickProcessingResetter
import com.tnkfactory.ad.callback.ReceivedAppSelectAction
import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.flow.AdIdSettingsPrompt
import com.tnkfactory.ad.off.launchBody
import com.tnkfactory.ad.off.runBody
import com.xwray.groupie.GroupieAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The offerwall list: loads the user's ads through its model and lists them. A selected ad goes to
 * the click processor, one at a time; the list loads again once it is handled, and a failure shows
 * its message. An ad id stored by TnkAdList.showListview(appId) opens that ad once the list is shown.
 */
class AdListViewImpl(@JvmField val host: TnkContext, resume: ViewState? = null) : FrameLayout(host.activity), AdEventListener {
    /** Where a list left off, so a rebuilt list shows the same place. */
    class ViewState(val position: Int)

    val adapter = GroupieAdapter()
    val recyclerView = RecyclerView(host.activity)
    private val viewModel = TnkAdListModel(host)
    private val adClickProcessor = AdEventHandler(host)
    private val scope = MainScope()

    init {
        recyclerView.layoutManager = LinearLayoutManager(host.activity)
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        load(resume)
    }

    fun getViewModel() = viewModel

    fun getAdClickProcessor() = adClickProcessor

    private fun load(resume: ViewState?) {
        scope.launch {
            try {
                AdListReloader(this@AdListViewImpl).reload()
                show(viewModel.adList, resume)
                launchBody(ReceivedAppSelectAction(this@AdListViewImpl, null))
            } catch (e: Exception) {
                Log.e("TNK_AD", "ad list failed", e)
            }
        }
    }

    private fun show(ads: List<AdListVo>, resume: ViewState?) {
        if (ads.isEmpty()) {
            adapter.update(listOf(TnkAdListNoItem(context.getString(R.string.com_tnk_off_no_ad))))
        } else {
            adapter.update(ads.map { ad ->
                TnkAdListNew(host).also {
                    it.adItem = ad
                    it.listView = this
                }
            })
        }
        resume?.let { recyclerView.scrollToPosition(it.position) }
    }

    /**
     * Taps while a selected ad is still being handled are dropped. An ad that needs the advertising
     * id, on a device that limits it, is not joined: the user is asked to change the setting.
     */
    fun selectItem(adVo: AdListVo) {
        if (viewModel.isClickProcessing()) return
        viewModel.setClickProcessing(true)
        scope.launch {
            runBody(AdidCheckAction(adVo, viewModel, adVo.appId, null))
            if (viewModel._isNeedAdidSetting.value == true) {
                viewModel._isNeedAdidSetting.value = false
                launchBody(AdIdSettingsPrompt(adClickProcessor, null))
                ClickProcessingResetter(viewModel).reset()
            } else {
                adClickProcessor.onItemSelected(adVo, this@AdListViewImpl)
            }
        }
    }

    override fun onComplete(adVo: AdListVo, dataChanged: Boolean) {
        scope.launch { ClickProcessingResetter(viewModel).reset() }
        if (dataChanged) load(null)
    }

    override fun onError(error: TnkError) {
        scope.launch { ClickProcessingResetter(viewModel).reset() }
        Log.e("TNK_AD", "ad event failed: ${error.code}", error)
        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.cancel()
    }
}
