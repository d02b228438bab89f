/*
 * Wires the Verve SDK into the mediation contract. init suspends until the listener passed to
 * gu.k_2.E reports a result, and then hands isTestMode to gu.k_2.S. setLogLevel maps Daro levels
 * to k_2.a_2 values before passing them to gu.k_2.R.
 */
package droom.daro.lib.networks

import android.app.Application
import android.content.Context
import droom.daro.lib.util.ManifestUtils
import droom.daro.lib.util.logger.DaroLogLevel
import iv.k_2
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

data object VerveManager : MediationNetworkSdkManager {
    /**
     * The when covers all four Daro levels, so adding a level forces a new branch here.
     */
    private fun toVerveLogLevel(logLevel: DaroLogLevel) =
        when (logLevel) {
            DaroLogLevel.OFF -> k_2.a_2.none
            DaroLogLevel.ERROR -> k_2.a_2.error
            DaroLogLevel.WARN -> k_2.a_2.warning
            DaroLogLevel.DEBUG -> k_2.a_2.debug
        }

    override fun grantGdpr(
        context: Context,
        consentString: String,
        vendorConsentString: String?,
    ) {
    }

    override fun rejectGdpr(
        context: Context,
        consentString: String,
        vendorConsentString: String?,
    ) {
    }

    override suspend fun init(
        context: Context,
        isTestMode: Boolean,
    ) = suspendCancellableCoroutine<Boolean> { cont ->
        gu.k_2.E(
            ManifestUtils.getManifestMetaData(context, "VERVE_TOKEN"),
            context.applicationContext as Application,
            object : gu.k_2.a_2 {
                override fun onInitialisationFinished(success: Boolean) {
                    // Resumes only while the continuation is active. A listener call after
                    // cancellation, or a second call after a result, is then dropped instead of
                    // throwing on a repeated resume.
                    if (cont.isActive) {
                        cont.resume(success)
                    }
                }
            },
        )
        // Runs right after gu.k_2.E returns, while the coroutine is still waiting for the
        // listener.
        gu.k_2.S(isTestMode)
    }

    override fun setLogLevel(logLevel: DaroLogLevel) {
        gu.k_2.R(toVerveLogLevel(logLevel))
    }

    override fun toString() = "VerveManager"
}
