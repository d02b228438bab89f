package com.tnkfactory.ad

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briletia.passiontimerscoped.R
import com.tnkfactory.ad.basic.TnkAdListNew
import com.tnkfactory.ad.basic.TnkAdListNoItem
import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.TnkCore
import com.xwray.groupie.GroupieAdapter
import java.util.concurrent.Executors

/**
 * The offerwall list: loads the user's ads from the server off the main thread and lists them; a
 * selected ad goes to the click processor, and the list loads again once it is handled.
 */
class AdListViewImpl(val host: TnkContext, resume: ViewState? = null) : FrameLayout(host.activity), AdEventListener {
    /** Where a list left off, so a rebuilt list shows the same place. */
    class ViewState(val position: Int)

    val adapter = GroupieAdapter()
    val recyclerView = RecyclerView(host.activity)
    val adList = ArrayList<AdListVo>()
    private val adClickProcessor = AdEventHandler(host.activity)

    init {
        recyclerView.layoutManager = LinearLayoutManager(host.activity)
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        load(resume)
    }

    fun getAdClickProcessor() = adClickProcessor

    private fun load(resume: ViewState?) {
        val activity = host.activity
        val userName = Settings.getMediaUserName(activity) ?: ""
        val coppa = Settings.getCOPPA(activity)
        val main = Handler(Looper.getMainLooper())
        loader.execute {
            try {
                val ads = TnkCore.getServiceTask().getAdList(userName, coppa)
                main.post { show(ads, resume) }
            } catch (e: Exception) {
                Log.e("TNK_AD", "ad list failed", e)
            }
        }
    }

    private fun show(ads: List<AdListVo>, resume: ViewState?) {
        adList.clear()
        adList.addAll(ads)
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

    override fun onComplete(adVo: AdListVo, dataChanged: Boolean) {
        if (dataChanged) load(null)
    }

    override fun onError(error: TnkError) {
        Log.e("TNK_AD", "ad event failed: ${error.code}", error)
    }

    companion object {
        private val loader = Executors.newSingleThreadExecutor { Thread(it, "tnk-ad-list") }
    }
}
