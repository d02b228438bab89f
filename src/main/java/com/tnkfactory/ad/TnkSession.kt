package com.tnkfactory.ad

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.TnkCore

/** The SDK's application-level start. */
object TnkSession {
    /** Blocks until the offerwall server has taken the session; throws when it cannot. */
    fun applicationStarted(context: Context) {
        TnkCore.init(context)
        TnkCore.getServiceTask().startSession()
    }

    /** The offerwall server's help page for this user. */
    fun getHelpdeskUrl(context: Context): String = TnkCore.getServiceTask().helpdeskUrl(Settings.getMediaUserName(context) ?: "")

    fun runOnMainThread(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
