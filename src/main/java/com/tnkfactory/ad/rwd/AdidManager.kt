package com.tnkfactory.ad.rwd

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/** Reads the device's advertising id through Play services. */
object AdidManager {
    /** The advertising id and whether the user limits ad tracking. */
    class AdInfo(val id: String?, val isLimited: Boolean)

    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** Blocks while a worker thread asks Play services (which must not be asked on the main thread); throws what it threw. */
    @JvmStatic
    fun getAdvertisingIdThread(): AdInfo {
        var info: AdInfo? = null
        var failure: Throwable? = null
        val worker = Thread {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                info = AdInfo(adInfo.id, adInfo.isLimitAdTrackingEnabled)
            } catch (e: Throwable) {
                failure = e
            }
        }
        worker.start()
        worker.join()
        failure?.let { throw it }
        return info!!
    }
}
