package com.tnkfactory.ad

import android.content.Context
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.TnkCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The offerwall list's state: the ads last loaded and whether a selected ad is being handled. */
class TnkAdListModel(private val context: Context) {
    var adList: List<AdListVo> = emptyList()
        private set
    private var clickProcessing = false

    fun isClickProcessing() = clickProcessing

    fun setClickProcessing(processing: Boolean) {
        clickProcessing = processing
    }

    /** Loads the user's ads from the server off the main thread. */
    suspend fun reload() {
        val userName = Settings.getMediaUserName(context) ?: ""
        val coppa = Settings.getCOPPA(context)
        adList = withContext(Dispatchers.IO) { TnkCore.getServiceTask().getAdList(userName, coppa) }
    }
}
