/*
 * Adapts PubMatic OpenWrap to the mediation manager contract. init puts the PLAYSTORE_URL manifest
 * value into the SDK's application info, setLogLevel maps Daro levels to OpenWrap levels, and
 * addConfig attaches an extras bundle to each AdMob request builder. The object keeps no fields,
 * so all configuration goes through OpenWrapSDK's static setters.
 */
package droom.daro.lib.networks

import android.content.Context
import android.os.Bundle
import com.google.ads.mediation.openwrap.AdMobOpenWrapBannerCustomEventAdapter
import com.google.android.gms.ads.AdRequest
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import droom.daro.lib.adunit.DaroAdUnit
import droom.daro.lib.util.ManifestUtils
import droom.daro.lib.util.logger.DaroLogLevel
import java.net.URL

data object PubMaticManager : MediationNetworkSdkManager {
    /**
     * The when covers all four Daro levels; DEBUG maps to All, OpenWrap's most verbose level.
     */
    private fun toPubMaticLogLevel(logLevel: DaroLogLevel) =
        when (logLevel) {
            DaroLogLevel.OFF -> OpenWrapSDK.LogLevel.Off
            DaroLogLevel.ERROR -> OpenWrapSDK.LogLevel.Error
            DaroLogLevel.WARN -> OpenWrapSDK.LogLevel.Warn
            DaroLogLevel.DEBUG -> OpenWrapSDK.LogLevel.All
        }

    /**
     * Returns the builder from addNetworkExtrasBundle so calls can chain. The bundle is keyed to
     * the OpenWrap banner adapter class, so only that adapter receives network_timeout.
     */
    @Suppress("InlinedApi")
    override fun addConfig(
        context: Context,
        builder: AdRequest.Builder,
        adUnit: DaroAdUnit,
    ) = builder.addNetworkExtrasBundle(
        AdMobOpenWrapBannerCustomEventAdapter::class.java,
        Bundle().apply { putInt("network_timeout", 1) },
    )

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
    ): Boolean {
        val poBApplicationInfo = POBApplicationInfo()
        // Any exception from building the URL or setting the info makes init return false instead
        // of escaping.
        return runCatching {
            poBApplicationInfo.storeURL = URL(ManifestUtils.getManifestMetaData(context, "PLAYSTORE_URL"))
            OpenWrapSDK.setApplicationInfo(poBApplicationInfo)
            true
        }.getOrDefault(false)
    }

    override fun setLogLevel(logLevel: DaroLogLevel) {
        OpenWrapSDK.setLogLevel(toPubMaticLogLevel(logLevel))
    }

    override fun toString() = "PubMaticManager"
}
