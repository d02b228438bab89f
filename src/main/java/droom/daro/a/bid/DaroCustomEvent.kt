/*
 * Acts as a Google Mobile Ads mediation adapter. Each load method passes the ad configuration and
 * the SDK's callback to a format-specific loader and starts it with loadAd, and this class never
 * calls the load callback itself. Interstitial and rewarded loaders come from replaceable
 * factories in the companion object, and the latest one of each is kept in a field. Banner and
 * native loaders are built directly and not kept. Both version getters return fixed strings
 * converted by parseVersion.
 */
package droom.daro.a.bid

import android.content.Context
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import droom.daro.ad.adapter.DaroBannerCustomEventLoader
import droom.daro.ad.adapter.DaroCustomEventLoadTask
import droom.daro.ad.adapter.DaroInterstitialCustomEventLoader
import droom.daro.ad.adapter.DaroNativeCustomEventLoader
import droom.daro.ad.adapter.DaroRewardedCustomEventLoader
import droom.daro.ad.adapter.DaroRtbAdapterLog

class DaroCustomEvent : Adapter() {

    /**
     * Holds the interstitial loader most recently started by this instance; it is written by
     * loadInterstitialAd and read nowhere else in this class.
     */
    private var interstitialLoader: DaroCustomEventLoadTask? = null
    private var rewardedLoader: DaroCustomEventLoadTask? = null

    override fun getSDKVersionInfo(): VersionInfo {
        // This is a fixed string, not read from any SDK at runtime. It has three parts, so
        // parseVersion gives major 26, minor 10, micro 2300.
        return parseVersion("26.10.2300")
    }

    override fun getVersionInfo(): VersionInfo {
        // With three parts there is no patch folding, so the result is VersionInfo(2, 0, 6).
        return parseVersion("2.0.6")
    }

    override fun initialize(
        context: Context,
        callback: InitializationCompleteCallback,
        configurations: List<MediationConfiguration>
    ) {
        DaroRtbAdapterLog.debug("initialize succeeded. configurationCount=${configurations.size}")
        // Success is reported unconditionally. The context is unused and the configurations only
        // feed the log count, so an empty list still succeeds.
        callback.onInitializationSucceeded()
    }

    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        DaroRtbAdapterLog.debug("loadBannerAd invoked. adSize=${adConfiguration.adSize}")
        // The loader is only a local, so this class keeps no reference to it after loadAd returns,
        // unlike the interstitial and rewarded paths.
        val loader = DaroBannerCustomEventLoader(adConfiguration, callback)
        loader.loadAd()
    }

    override fun loadInterstitialAd(
        adConfiguration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) {
        DaroRtbAdapterLog.debug("loadInterstitialAd invoked.")
        // The loader comes from the companion factory, so whichever factory is installed at call
        // time decides the loader type.
        val loader = interstitialLoaderFactory(adConfiguration, callback)
        loader.loadAd()
        // The field is set only after loadAd returns, so if loadAd throws it keeps the previous
        // loader. Each new request replaces the prior one.
        interstitialLoader = loader
    }

    override fun loadNativeAd(
        adConfiguration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
    ) {
        DaroRtbAdapterLog.debug("loadNativeAd invoked.")
        val loader = DaroNativeCustomEventLoader(adConfiguration, callback)
        loader.loadAd()
    }

    override fun loadRewardedAd(
        adConfiguration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        DaroRtbAdapterLog.debug("loadRewardedAd invoked.")
        val loader = rewardedLoaderFactory(adConfiguration, callback)
        loader.loadAd()
        rewardedLoader = loader
    }

    companion object {
        /**
         * This factory is mutable and shared by every DaroCustomEvent instance, so replacing it
         * changes what all later interstitial loads build. The default wraps the arguments in a
         * DaroInterstitialCustomEventLoader.
         */
        internal var interstitialLoaderFactory: (
            MediationInterstitialAdConfiguration, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
        ) -> DaroCustomEventLoadTask = { adConfiguration, callback -> DaroInterstitialCustomEventLoader(adConfiguration, callback) }

        /**
         * This has the same contract as interstitialLoaderFactory but for rewarded loads, and it
         * defaults to DaroRewardedCustomEventLoader.
         */
        internal var rewardedLoaderFactory: (
            MediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
        ) -> DaroCustomEventLoadTask = { adConfiguration, callback -> DaroRewardedCustomEventLoader(adConfiguration, callback) }

        // Accepts "major.minor.micro" or "major.minor.micro.patch"; a patch part is folded into micro as micro * 100 + patch.
        // Anything unparsable yields 0.0.0.
        internal fun parseVersion(versionString: String): VersionInfo {
            val versionParts = versionString.split(".")
            // The part count is checked before any parsing, so "2.0" (two parts) or "1.2.3.4.5"
            // (five parts) falls straight to 0.0.0.
            return if (versionParts.size in 3..4) {
                val major = versionParts.getOrNull(0)?.toIntOrNull()
                val minor = versionParts.getOrNull(1)?.toIntOrNull()
                val micro = versionParts.getOrNull(2)?.toIntOrNull()
                // A non-numeric leading part such as "1.b.3" makes toIntOrNull return null, which
                // gives 0.0.0.
                if (major != null && minor != null && micro != null) {
                    if (versionParts.size == 3) {
                        VersionInfo(major, minor, micro)
                    } else {
                        versionParts[3].toIntOrNull()?.let {
                            VersionInfo(major, minor, micro * 100 + it)
                        } ?: VersionInfo(0, 0, 0)
                    }
                } else {
                    VersionInfo(0, 0, 0)
                }
            } else {
                VersionInfo(0, 0, 0)
            }
        }
    }
}
