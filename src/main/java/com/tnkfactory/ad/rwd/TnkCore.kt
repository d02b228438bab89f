package com.tnkfactory.ad.rwd

import android.content.Context
import android.content.pm.PackageManager
import com.tnkfactory.ad.off.TnkOffRepository
import com.tnkfactory.ad.rwd.api.ServiceTask

/**
 * Holds what the SDK shares after the application started: its context and the service that talks
 * to the offerwall server named by the manifest setting com.tnkfactory.ad.SERVER, and the ads' repository.
 */
object TnkCore {
    const val SERVER_SETTING = "com.tnkfactory.ad.SERVER"
    const val APP_ID_SETTING = "com.tnkfactory.ad.APP_ID"

    /** The publisher's app id from the manifest setting com.tnkfactory.ad.APP_ID; null when not set. */
    class SessionInfo(val applicationId: String?)

    @JvmStatic
    var sessionInfo = SessionInfo(null)
        private set

    @Volatile
    private var serviceTask: ServiceTask? = null

    @Volatile
    private var offRepository: TnkOffRepository? = null

    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        if (serviceTask != null) return
        val app = context.applicationContext
        AdidManager.init(app)
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        val server = meta?.getString(SERVER_SETTING) ?: throw IllegalStateException("$SERVER_SETTING is not set")
        serviceTask = ServiceTask(app, server).also { offRepository = TnkOffRepository(app, it) }
        sessionInfo = SessionInfo(meta.getString(APP_ID_SETTING))
    }

    @JvmStatic
    fun getServiceTask(): ServiceTask = serviceTask ?: throw IllegalStateException("TnkSession.applicationStarted was not called")

    @JvmStatic
    fun getOffRepository(): TnkOffRepository = offRepository ?: throw IllegalStateException("TnkSession.applicationStarted was not called")
}
