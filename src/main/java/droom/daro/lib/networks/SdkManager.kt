package droom.daro.lib.networks

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import droom.daro.lib.util.logger.DaroLogLevel

/**
 * A helper interface that is used in Daro's library to handle specific SDK configurations depending on the mediation.
 * Some of the detailed behaviours can only be applied when using the right mediation (eg. some lifecycle
 * callbacks).
 */
interface SdkManager : Application.ActivityLifecycleCallbacks {
    /**
     * Generic initialization for the mediation SDK.
     */
    suspend fun init(
        context: Context,
        isTestMode: Boolean,
    ): Boolean

    /**
     * The different mediation network may require a user consent for the GDPR compliance
     */
    fun grantGdpr(
        context: Context,
        consentString: String,
        vendorConsentString: String?,
    )

    /**
     * The library also needs to handle the use case where the user denies the GDPR.
     */
    fun rejectGdpr(
        context: Context,
        consentString: String,
        vendorConsentString: String?,
    )

    /**
     * Optional hook; managers without a log level mapping keep this no-op.
     */
    fun setLogLevel(logLevel: DaroLogLevel) {}

    /**
     * All lifecycle callbacks default to no-ops so each manager overrides only the events its SDK
     * needs.
     */
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}
