/*
 * After waiting ten seconds on its own thread, checks whether the given package is now installed.
 * If Settings holds a market entry for appId, it asks the publisher service to pay for the install
 * and records the app as paid when the reply allows it. If no installer package is found, it
 * instead shows a toast on the main thread and stops without any server call.
 */
package com.tnkfactory.ad.install

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.tnkfactory.ad.Logger
import com.tnkfactory.ad.rwd.AdidManager
import com.tnkfactory.ad.rwd.Resources
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.Utils
import com.tnkfactory.ad.rwd.api.ConstantsUtil
import com.tnkfactory.ad.rwd.data.constants.RpcConfig
import com.tnkfactory.framework.vo.ValueObject
import java.io.Serializable

class InstallPayThread(
    private val context: Context,
    private val packageName: String?,
    private val appId: Long
) : Thread() {
    override fun run() {
        try {
            // The installed-package check always starts at least 10 000 ms after the thread
            // begins.
            sleep(10000)
        } catch (e: InterruptedException) {
            // an interrupted wait still goes on with the check
        }
        try {
            // A missing package throws NameNotFoundException, which is logged and ends the thread
            // before any server call.
            context.packageManager.getPackageInfo(packageName!!, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(packageName + " APIS " + e)
            return
        }
        try {
            if (null != Settings.getUserJoinedAppMarketInfo(
                    context,
                    appId
                )
            ) {
                // When Utils.isNull reports no installer name, the app is treated as not installed
                // through a market.
                val installer = context.packageManager.getInstallerPackageName(packageName)
                if (Utils.isNull(installer)) {
                    // A Toast must be shown on the main looper, so it is posted through a Handler
                    // while this background thread returns.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(
                            context,
                            Resources.getResources().error_not_installed_through_market,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    return
                }
                // Loads the advertising id into sessionInfo before the session VO sent below is
                // built from it.
                AdidManager
                    .getAdvertisingIdThread(TnkCore.serviceTask.sessionInfo)
                val r = TnkCore.serviceTask.invoke(
                    ConstantsUtil.def(
                        RpcConfig.SERVICE_PUBLISHER
                    ), ConstantsUtil.def(
                        RpcConfig.METHOD_REQ_PAY_FOR_INSTALL
                    ), arrayOf<Serializable>(
                        TnkCore.getSessionVO(context, TnkCore.serviceTask.sessionInfo),
                        appId
                    )
                ) as ValueObject?
                if (r != null && r.size() > 0) {
                    val rcd = r.getInt("ret_cd")
                    // Only return codes 0 and 4 record the app as paid; any other code, or a null
                    // or empty reply, leaves Settings unchanged.
                    if (rcd == 0 || rcd == 4) {
                        Settings.addPayedApp(
                            context,
                            appId.toString(), 0, "__tnk_install_", packageName
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure in the Settings lookup, the RPC or the recording is logged, and the
            // thread ends.
            Logger.e("APIS " + e)
        }
    }

}
