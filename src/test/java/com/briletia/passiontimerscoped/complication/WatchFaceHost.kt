package com.briletia.passiontimerscoped.complication

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.support.wearable.complications.ComplicationData
import android.support.wearable.complications.IComplicationManager
import android.support.wearable.complications.IComplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays the watch face (the host that binds complication data sources): finds the app's data
 * sources through their manifest entries, binds each, activates one complication of the type they
 * support and asks for its data, as the watch face does. The text is read at the time of asking.
 */
class WatchFaceHost(private val context: Context) {
    class Shown(val source: String, val label: String, val title: String?, val text: String?, val tap: PendingIntent?)

    private val sources = context.packageManager.queryIntentServices(
        Intent(ACTION).setPackage(context.packageName), PackageManager.GET_META_DATA)
    private val providers = HashMap<String, IComplicationProvider>()

    /** Binds every data source and activates complication i+1 on the i-th. */
    fun activate(): WatchFaceHost {
        sources.forEachIndexed { i, info ->
            check(info.serviceInfo.metaData.getString(SUPPORTED_TYPES) == "SHORT_TEXT")
            @Suppress("UNCHECKED_CAST")
            val service = Robolectric.buildService(Class.forName(info.serviceInfo.name) as Class<Service>, Intent(ACTION)).create().get()
            val provider = IComplicationProvider.Stub.asInterface(service.onBind(Intent(ACTION)))
            provider.onComplicationActivated(i + 1, ComplicationData.TYPE_SHORT_TEXT, Manager().asBinder())
            providers[info.serviceInfo.name] = provider
        }
        idle()
        return this
    }

    /**
     * Asks each data source for its complication's data, as the watch face does on its update
     * requests, and reads its text as shown at the given time.
     */
    fun request(at: Long = System.currentTimeMillis()): List<Shown> = sources.mapIndexed { i, info ->
        val manager = Manager()
        providers.getValue(info.serviceInfo.name).onUpdate(i + 1, ComplicationData.TYPE_SHORT_TEXT, manager.asBinder())
        val deadline = System.currentTimeMillis() + 10_000
        while (manager.data == null) {
            check(System.currentTimeMillis() < deadline) { "no data from ${info.serviceInfo.name}" }
            idle()
        }
        val data = manager.data!!
        Shown(info.serviceInfo.name.substringAfterLast('.'), info.loadLabel(context.packageManager).toString(),
            data.shortTitle?.getTextAt(context.resources, at)?.toString(),
            data.shortText?.getTextAt(context.resources, at)?.toString(), data.tapAction)
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }

    private class Manager : IComplicationManager.Stub() {
        @Volatile var data: ComplicationData? = null
        override fun updateComplicationData(complicationId: Int, data: ComplicationData) {
            this.data = data
        }
    }

    companion object {
        const val ACTION = "android.support.wearable.complications.ACTION_COMPLICATION_UPDATE_REQUEST"
        const val SUPPORTED_TYPES = "android.support.wearable.complications.SUPPORTED_TYPES"
    }
}
