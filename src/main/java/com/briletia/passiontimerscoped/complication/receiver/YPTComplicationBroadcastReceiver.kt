/*
 * Refreshes a watch-face complication when it is tapped. getToggleIntent builds a broadcast
 * PendingIntent that carries the data source component and the complication id, and onReceive
 * reads them back to request an update from that data source. goAsync keeps the broadcast open
 * while a main-thread coroutine makes the request, and the finally block closes it.
 */
package com.briletia.passiontimerscoped.complication.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceUpdateRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class YPTComplicationBroadcastReceiver: BroadcastReceiver() {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later broadcasts.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onReceive(context: Context, intent: Intent) {
        // Both early returns happen before goAsync, so there is no pending result to finish.
        val extras = intent.extras ?: return
        val complicationDataSource = extras.getParcelable<ComponentName>(EXTRA_DATA_SOURCE_COMPONENT) ?: return
        // A missing id reads as 0, which is then updated as a single complication.
        val complicationId = extras.getInt(EXTRA_COMPLICATION_ID)


        // Every path after this call must reach pendingResult.finish(), which is why it sits in
        // finally.
        val pendingResult = goAsync()

        scope.launch {
            try {
                val requester = ComplicationDataSourceUpdateRequester.create(context, complicationDataSource)
                // An id of -1 refreshes every complication of this data source
                when(complicationId) {
                    -1 -> requester.requestUpdateAll()
                    else -> requester.requestUpdate(complicationId)
                }
            }catch (e: Exception) {
                e.printStackTrace()
                Log.e("JRE", "onReceive: ${Unit}")
            }finally {
                pendingResult.finish()
            }
        }
    }

    companion object {
        const val MAX_NUMBER = 20
        private const val EXTRA_DATA_SOURCE_COMPONENT = "com.briletia.passiontimerscoped.service.DATA_SOURCE_COMPONENT"
        private const val EXTRA_COMPLICATION_ID = "com.briletia.passiontimerscoped.service.action.COMPLICATION_ID"

        fun getToggleIntent(context: Context, dataSource: ComponentName, complicationId: Int): PendingIntent {
            // Using complicationId as the request code gives each complication its own
            // PendingIntent, and FLAG_UPDATE_CURRENT overwrites the extras of an existing one with
            // the same id.
            return PendingIntent.getBroadcast(
                context, complicationId,
                Intent(context, YPTComplicationBroadcastReceiver::class.java).apply {
                    putExtra(EXTRA_DATA_SOURCE_COMPONENT, dataSource)
                    putExtra(EXTRA_COMPLICATION_ID, complicationId)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
}
