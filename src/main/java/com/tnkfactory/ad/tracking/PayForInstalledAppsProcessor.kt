/*
 * Post-processes a list of apps returned by a server call. For each row with a stored market
 * entry, an action id of 0 and an installed package, it requests an install payment. When the
 * return code is 0, it records the app as paid. The result is a two-element int array holding the
 * number of paid apps and the sum of their points.
 */
package com.tnkfactory.ad.tracking

import android.content.Context
import com.tnkfactory.ad.Logger
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.Utils
import com.tnkfactory.ad.rwd.api.ConstantsUtil
import com.tnkfactory.ad.rwd.api.PostProcessor
import com.tnkfactory.ad.rwd.api.ServiceTask
import com.tnkfactory.ad.rwd.data.ResultState
import com.tnkfactory.ad.rwd.data.constants.RpcConfig
import com.tnkfactory.framework.vo.ValueObject

class PayForInstalledAppsProcessor(val serviceTask: ServiceTask) : PostProcessor {
    override fun postProcess(context: Context, result: Any?): Any? {
        var payCount = 0
        var payPoint = 0
        // A null or Throwable result skips the loop, and the method returns [0, 0].
        if (result != null && result !is Throwable) {
            val packages = result as ValueObject
            // Each row i is read by key from the same ValueObject.
            for (i in 0 until packages.size()) {
                val appId = packages.getLong(i, "app_id")
                val appName = packages.getString(i, "app_nm")
                val appPkg = packages.getString(i, "app_pkg")
                val adId = packages.getInt(i, "actn_id")
                var ar: ResultState? = null
                if (null != Settings.getUserJoinedAppMarketInfo(context, appId)) {
                    if (adId == 0 && Utils.isPackageInstalled(context, appPkg)) {
                        try {
                            ar = serviceTask.invoke(
                                ConstantsUtil.def(RpcConfig.SERVICE_PUBLISHER),
                                ConstantsUtil.def(RpcConfig.METHOD_REQ_PAY_FOR_INSTALL),
                                arrayOf(
                                    TnkCore.getSessionVO(context, serviceTask.sessionInfo),
                                    appId
                                )
                            )
                            // If the reply is not a ValueObject, the cast throws an exception that
                            // the catch below absorbs, so only this row is skipped.
                            if ((ar as ValueObject).size() > 0) {
                                val rcd = ar.getInt("ret_cd")
                                if (rcd == 0) {
                                    Settings.addPayedApp(
                                        context,
                                        appId.toString(),
                                        0,
                                        "__tnk_install_",
                                        appPkg
                                    )
                                    // A missing pay_pnt counts as 0. For example, paid rows worth
                                    // 100 and 50 points give the result [2, 150].
                                    val point = ar.getInt("pay_pnt", 0)
                                    payCount++
                                    payPoint += point
                                }
                            }
                        } catch (e: Exception) {
                            // A failure for one app is logged, and the loop moves on to the next
                            // row without counting it.
                            Logger.e(e.toString())
                        }
                    }
                }
            }
        }
        return intArrayOf(payCount, payPoint)
    }
}
