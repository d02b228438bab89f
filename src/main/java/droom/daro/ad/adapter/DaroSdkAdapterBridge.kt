/*
 * Adapts the Daro SDK for the mediation adapter: initialization that runs once and needs a
 * non-blank app key, consent and age signals forwarded only when they carry a value, and teardown
 * of banner, interstitial and rewarded objects.
 */
package droom.daro.ad.adapter

import droom.daro.ad.DaroSdk
import droom.daro.ad.banner.DaroBannerAdView
import droom.daro.ad.interstitial.DaroInterstitialAdLoader
import droom.daro.ad.rewarded.DaroRewardedAdLoader

internal object DaroSdkAdapterBridge {
    fun initializeIfNeeded(
        appKey: String,
        testMode: Boolean,
    ): Boolean {
        if (DaroSdk.isInitialized()) {
            return true
        }
        // A blank key reports false without calling init.
        if (appKey.isBlank()) {
            return false
        }
        DaroSdk.init(appKey, testMode)
        return DaroSdk.isInitialized()
    }

    fun isInitialized(): Boolean = DaroSdk.isInitialized()

    fun updatePrivacySignals(
        hasUserConsent: Boolean?,
        consentString: String?,
        isAgeRestrictedUser: Boolean?,
    ) {
        // A non-blank string alone is enough; e.g. null consent with a string still sends the GDPR
        // update.
        if (hasUserConsent != null || !consentString.isNullOrBlank()) {
            DaroSdk.updateGdprSignalFromAdapter(
                hasUserConsent = hasUserConsent,
                consentString = consentString,
            )
        }
        if (isAgeRestrictedUser != null) {
            DaroSdk.updateCoppaSignal(isAgeRestrictedUser)
        }
    }

    fun destroyBanner(adView: DaroBannerAdView) {
        adView.destroy()
    }

    fun destroyInterstitial(loader: DaroInterstitialAdLoader) {
        loader.destroy()
    }

    fun destroyRewarded(loader: DaroRewardedAdLoader) {
        loader.destroy()
    }
}
