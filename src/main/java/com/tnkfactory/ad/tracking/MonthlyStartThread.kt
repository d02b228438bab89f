/*
 * Sends a start-payment request to the advertiser service when Settings.checkMonthlyStartCall says
 * one is due. When none is due, it runs serviceTask.trace instead, but only if tracking is on and
 * Settings.checkTraceCall allows it.
 */
package com.tnkfactory.ad.tracking

import android.content.Context
import com.tnkfactory.ad.Logger
import com.tnkfactory.ad.rwd.AdidManager
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.api.ConstantsUtil
import com.tnkfactory.ad.rwd.api.ServiceTask
import com.tnkfactory.ad.rwd.data.ResultState
import com.tnkfactory.ad.rwd.data.constants.RpcConfig

internal class MonthlyStartThread(private val serviceTask: ServiceTask, private val context: Context) : Thread() {
    override fun run() {
        if (!Settings.checkMonthlyStartCall(context)) {
            if (serviceTask.sessionInfo.doTracking) {
                if (Settings.checkTraceCall(context)) {
                    serviceTask.trace(context)
                }
            }
            return
        }
        // The check is repeated while holding the serviceTask lock. If two threads both pass the
        // first check, the one that enters second sees the flag set by a successful first call and
        // returns.
        synchronized(serviceTask) {
            if (!Settings.checkMonthlyStartCall(context)) {
                return
            }
            AdidManager.getAdvertisingIdThread(serviceTask.sessionInfo)
            try {
                val r = serviceTask.getSessionRunVO(context)
                val rs = serviceTask.invoke(ConstantsUtil.def(RpcConfig.SERVICE_ADVERTISER), ConstantsUtil.def(RpcConfig.METHOD_REQ_PAY_FOR_START), arrayOf<Any>(r))
                if (rs is ResultState.Success) {
                    Settings.setMonthlyStartCall(context)
                }
                // PayResultHandler receives the result whether or not it succeeded.
                PayResultHandler(serviceTask.sessionInfo.applicationId!!, 1, "__tnk_start_").onReturn(context, rs)
            } catch (e: Exception) {
                Logger.e("RPFSM " + e)
            }

        }
    }

}
