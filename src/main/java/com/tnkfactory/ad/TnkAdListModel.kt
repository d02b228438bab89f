package com.tnkfactory.ad

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.tnkfactory.ad.callback.ErrorDialogAction
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.launchBody
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.data.constants.ErrorCodes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * The offerwall list's state: the ads last loaded, whether a load is running and whether a selected
 * ad is being handled. A load that finds no ads, neither from the server nor cached, ends in an
 * error dialog and an empty list.
 */
class TnkAdListModel(val tnkContext: TnkContext) {
    val mContext: Context = tnkContext.activity
    val _isLoading = MutableLiveData(false)

    /** Set when a selected ad needs the advertising id and the device limits it. */
    val _isNeedAdidSetting = MutableLiveData(false)
    var adList: List<AdListVo> = emptyList()
        private set
    private var clickProcessing = false

    fun isClickProcessing() = clickProcessing

    fun setClickProcessing(processing: Boolean) {
        clickProcessing = processing
    }

    /** Loads the user's ads off the main thread (from the server, else from the cache). */
    suspend fun reload() = coroutineScope {
        _isLoading.value = true
        val userName = Settings.getMediaUserName(mContext) ?: ""
        val coppa = Settings.getCOPPA(mContext)
        try {
            adList = withContext(Dispatchers.IO) { TnkCore.getOffRepository().loadAdList(userName, coppa) }
            _isLoading.value = false
        } catch (e: Exception) {
            adList = emptyList()
            launchBody(ErrorDialogAction(TnkError(ErrorCodes.REQUEST_FAILED, ErrorCodes.getErrorMessage(ErrorCodes.REQUEST_FAILED), e), this@TnkAdListModel, null))
        }
    }
}
