/*
 * Wraps the Google Mobile Ads SDK behind SdkManager. init suspends until MobileAds.initialize
 * reports completion and then resumes with isInitialized, while the GDPR methods apply a fixed
 * personalized or non-personalized status.
 */
package droom.daro.lib.networks

import android.content.Context
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.MobileAds
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The manager class for Admob Sdk.
 **/
object AdMobManager : SdkManager {
    /**
     * Initializes Admob Sdk.
     */
    override suspend fun init(context: Context, isTestMode: Boolean): Boolean =
        suspendCancellableCoroutine { cont ->
            MobileAds.initialize(context) {
                // Skips the resume when the waiting coroutine is no longer active, for example
                // when it was cancelled before the callback arrived.
                if (cont.isActive) {
                    cont.resume(isInitialized)
                }
            }
        }

    /**
     * Provides personalized gdpr info to Admob SDK.
     */
    override fun grantGdpr(context: Context, consentString: String, extra: String?) {
        // consentString and extra are not used here; only the fixed status is applied.
        ConsentInformation.e(context).m(ConsentStatus.PERSONALIZED)
    }

    /**
     * Provides non-personalized gdpr info to Admob SDK.
     */
    override fun rejectGdpr(context: Context, consentString: String, extra: String?) {
        ConsentInformation.e(context).m(ConsentStatus.NON_PERSONALIZED)
    }

    override fun hashCode(): Int = -177273621

    override fun equals(other: Any?): Boolean = other is AdMobManager

    override fun toString(): String = "AdMobManager"

    /**
     * True only when the status map has an entry keyed by the MobileAds class name whose state is
     * non-null, so a null status or a missing entry gives false.
     */
    internal val isInitialized: Boolean
        get() = MobileAds.getInitializationStatus()?.adapterStatusMap
            ?.get(MobileAds::class.java.name)
            ?.initializationState != null
}
