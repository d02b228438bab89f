package com.tnkfactory.ad.rwd

import android.content.Context
import android.content.pm.PackageManager
import com.tnkfactory.ad.rwd.api.ServiceTask

/**
 * Holds what the SDK shares after the application started: its context and the service that talks
 * to the offerwall server named by the manifest setting com.tnkfactory.ad.SERVER.
 */
object TnkCore {
    const val SERVER_SETTING = "com.tnkfactory.ad.SERVER"

    @Volatile
    private var serviceTask: ServiceTask? = null

    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        if (serviceTask != null) return
        val app = context.applicationContext
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        val server = meta?.getString(SERVER_SETTING) ?: throw IllegalStateException("$SERVER_SETTING is not set")
        serviceTask = ServiceTask(app, server)
    }

    @JvmStatic
    fun getServiceTask(): ServiceTask = serviceTask ?: throw IllegalStateException("TnkSession.applicationStarted was not called")
}
