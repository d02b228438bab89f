package com.tnkfactory.ad.off

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.TnkCore
import java.util.concurrent.Executors

/** Handles a selected ad: reports the click to the server off the main thread, then tells the listener there. */
class AdEventHandler(private val context: Context) {
    private val main = Handler(Looper.getMainLooper())

    fun onItemSelected(ad: AdListVo, listener: AdEventListener) {
        val userName = Settings.getMediaUserName(context) ?: ""
        worker.execute {
            try {
                val url = TnkCore.getServiceTask().reportClick(ad, userName)
                main.post { listener.onComplete(ad, url) }
            } catch (e: Exception) {
                main.post { listener.onError(ad, e) }
            }
        }
    }

    companion object {
        private val worker = Executors.newSingleThreadExecutor { Thread(it, "tnk-ad-event") }
    }
}
