package com.tnkfactory.ad.off

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.TnkCore
import java.util.concurrent.Executors

/**
 * Handles a selected ad: reports the click to the server off the main thread, then, on the main
 * thread, opens the page the server names and tells the listener.
 */
class AdEventHandler(private val context: Context) {
    private val main = Handler(Looper.getMainLooper())

    fun onItemSelected(adVo: AdListVo, listener: AdEventListener) {
        val userName = Settings.getMediaUserName(context) ?: ""
        worker.execute {
            try {
                val url = TnkCore.getServiceTask().reportClick(adVo, userName)
                main.post {
                    if (url != null) {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                    listener.onComplete(adVo, true)
                }
            } catch (e: Exception) {
                main.post { listener.onError(TnkError(99, e.message ?: "server request failed", e)) }
            }
        }
    }

    companion object {
        private val worker = Executors.newSingleThreadExecutor { Thread(it, "tnk-ad-event") }
    }
}
