/*
 * Writes Android debug and error logs only while debug mode is on, swallowing any RuntimeException
 * from the Log call.
 */
package droom.daro.ad.debug

import android.util.Log

internal object DaroLogger {

    @Volatile
    @JvmStatic
    var isDebugMode: Boolean = false

    @JvmStatic
    fun debug(tag: String, message: String) {
        if (!isDebugMode) return
        try { Log.d(tag, message) } catch (e: RuntimeException) {}
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        if (!isDebugMode) return
        try { Log.e(tag, message) } catch (e: RuntimeException) {}
    }
}
