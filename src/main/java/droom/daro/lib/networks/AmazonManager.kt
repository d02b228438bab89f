/*
 * Configures the Amazon Publisher Services SDK as a mediation network. init reads the APS_APP_ID
 * manifest value and registers the app, the GDPR and log-level methods forward settings to
 * AdRegistration, and addConfig attaches an APS request bundle to AdMob requests for banner,
 * interstitial and rewarded units. The GDPR setters depend on init having run first, because while
 * isInitialized is false they only log an error and return.
 */
package droom.daro.lib.networks

import android.content.Context
import android.os.Bundle
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdUtil
import com.amazon.device.ads.DTBLogLevel
import com.amazon.device.ads.MRAIDPolicy
import com.google.android.gms.ads.AdRequest
import droom.daro.lib.adunit.DaroAdBannerUnit
import droom.daro.lib.adunit.DaroAdInterstitialUnit
import droom.daro.lib.adunit.DaroAdRewardedUnit
import droom.daro.lib.adunit.DaroAdUnit
import droom.daro.lib.util.ManifestUtils
import droom.daro.lib.util.logger.DaroLogLevel
import droom.daro.lib.util.logger.DaroLogger

/**
 * The manager class for Amazon Ads Sdk.
 **/
object AmazonManager : MediationNetworkSdkManager {
    /**
     * Read from the SDK on every access rather than stored, so it reflects the SDK state at the
     * time of the call.
     */
    private val isInitialized: Boolean
        get() = AdRegistration.v()

    /**
     * Initializes Amazon Ads Sdk.
     * Provides [isTestMode] for APIs to enable the debug mode.
     */
    override suspend fun init(context: Context, isTestMode: Boolean): Boolean {
        // A missing meta-data entry or an empty value returns false before any SDK call, which
        // leaves the SDK unconfigured.
        val apsAppId: String =
            ManifestUtils.getManifestMetaData(context, "APS_APP_ID") ?: return false
        if (apsAppId.isEmpty()) return false

        AdRegistration.o(apsAppId, context)
        AdRegistration.B(DTBAdNetworkInfo(DTBAdNetwork.ADMOB))
        AdRegistration.E(arrayOf("1.0", "2.0", "3.0"))
        AdRegistration.D(MRAIDPolicy.CUSTOM)
        AdRegistration.e(isTestMode)

        // The returned flag comes from the SDK rather than being assumed true after the calls
        // above.
        return isInitialized
    }

    /**
     * Provides personalized gdpr info to Amazon Ads SDK.
     */
    override fun grantGdpr(context: Context, consentString: String, extra: String?) {
        if (!isInitialized) {
            DaroLogger.log("grantGdpr failed : APS is not initialized", DaroLogLevel.ERROR)
            return
        }

        AdRegistration.C(AdRegistration.ConsentStatus.EXPLICIT_YES)
    }

    /**
     * Provides non-personalized gdpr info to Amazon Ads SDK.
     */
    override fun rejectGdpr(context: Context, consentString: String, extra: String?) {
        if (!isInitialized) {
            DaroLogger.log("rejectGdpr failed : APS is not initialized", DaroLogLevel.ERROR)
            return
        }

        AdRegistration.C(AdRegistration.ConsentStatus.EXPLICIT_NO)
    }

    /**
     * Adds extra adapter configuration to Amazon SDK.
     */
    override fun addConfig(
        context: Context,
        builder: AdRequest.Builder,
        adUnit: DaroAdUnit
    ): AdRequest.Builder {
        // The slot UUID comes from each unit's getApsSlotUUID, and either an empty UUID or any
        // other unit type yields null here.
        val bundle: Bundle? = when (adUnit) {
            is DaroAdBannerUnit -> adUnit.getAmazonRequestBannerBundle(context)
            is DaroAdRewardedUnit -> adUnit.getAmazonRequestRewardedBundle(context)
            is DaroAdInterstitialUnit -> adUnit.getAmazonRequestInterstitialBundle(context)
            else -> null
        }
        // With no bundle, the builder is returned unchanged, so the request goes out without APS
        // extras.
        return if (bundle != null) {
            builder.addNetworkExtrasBundle(APSAdMobCustomEvent::class.java, bundle)
        } else {
            builder
        }
    }

    /**
     * Provides a log level to Amazon Ads SDK.
     */
    override fun setLogLevel(logLevel: DaroLogLevel) {
        // OFF takes a separate call, while every other level passes true together with its mapped
        // DTBLogLevel.
        when (logLevel) {
            DaroLogLevel.OFF -> AdRegistration.c(false)
            else -> AdRegistration.d(true, logLevel.toDTBLogLevel())
        }
    }

    override fun hashCode(): Int = -759200626

    override fun equals(other: Any?): Boolean = other is AmazonManager

    override fun toString(): String = "AmazonManager"

    /////////////////////////////////////////////////////
    /** private extensions */
    /////////////////////////////////////////////////////
    private fun DaroAdBannerUnit.getAmazonRequestBannerBundle(context: Context): Bundle? =
        getApsSlotUUID(context).takeUnless(String::isEmpty)?.let {
            // The bundle takes the UUID and the unit's banner size, so a 320 by 50 bannerSize
            // passes width 320 and height 50.
            DTBAdUtil.b(
                it,
                bannerSize.width,
                bannerSize.height
            )
        }

    /**
     * Interstitial and rewarded units build their bundle through the same call, using only the
     * slot UUID and no size.
     */
    private fun DaroAdInterstitialUnit.getAmazonRequestInterstitialBundle(context: Context): Bundle? =
        getApsSlotUUID(context).takeUnless(String::isEmpty)?.let { DTBAdUtil.d(it) }

    private fun DaroAdRewardedUnit.getAmazonRequestRewardedBundle(context: Context): Bundle? =
        getApsSlotUUID(context).takeUnless(String::isEmpty)?.let { DTBAdUtil.d(it) }

    /**
     * Because this when is an expression over the enum, it must stay exhaustive, so adding a
     * DaroLogLevel fails to compile until it gets a mapping; DEBUG maps to All.
     */
    private fun DaroLogLevel.toDTBLogLevel(): DTBLogLevel = when (this) {
        DaroLogLevel.OFF -> DTBLogLevel.Off
        DaroLogLevel.ERROR -> DTBLogLevel.Error
        DaroLogLevel.WARN -> DTBLogLevel.Warn
        DaroLogLevel.DEBUG -> DTBLogLevel.All
    }
}
