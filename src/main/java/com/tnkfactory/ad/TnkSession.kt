package com.tnkfactory.ad

import android.content.Context
import com.tnkfactory.ad.rwd.TnkCore

/** The SDK's application-level start. */
object TnkSession {
    /** Blocks until the offerwall server has taken the session; throws when it cannot. */
    fun applicationStarted(context: Context) {
        TnkCore.init(context)
        TnkCore.getServiceTask().startSession()
    }
}
