/*
 * On its own thread, loads the advertising id into session info and then sends one trace-buy
 * request to the tracer service. The request carries the session VO and saveFileName. The reply is
 * ignored, and any exception is only logged.
 */
package com.tnkfactory.ad.tracking

import android.content.Context
import com.tnkfactory.ad.Logger
import com.tnkfactory.ad.rwd.AdidManager
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.api.ConstantsUtil
import com.tnkfactory.ad.rwd.api.ServiceTask
import com.tnkfactory.ad.rwd.data.constants.RpcConfig

class TraceBuyThread(val serviceTask: ServiceTask, val context: Context, val saveFileName: String) : Thread() {
    override fun run() {
        AdidManager.getAdvertisingIdThread(serviceTask.sessionInfo)
        try {
            serviceTask.invoke(ConstantsUtil.def(RpcConfig.SERVICE_TRACER), ConstantsUtil.def(RpcConfig.METHOD_ADD_TRACE_BUY), arrayOf<Any>(TnkCore.getSessionVO(context, serviceTask.sessionInfo), saveFileName))
        } catch (e: Exception) {
            Logger.e("TBTR " + e)
        }

    }
}
