/*
 * Plugs the Daro ad SDK into AppLovin MAX as a custom network adapter covering banner/MREC views,
 * interstitial, rewarded and native formats. MAX calls initialize first, which reads the app_id
 * server parameter and hands it to the Daro bridge. Each load call pushes the current privacy
 * signals to the bridge, destroys the previous loader of that format, then creates a new loader
 * bound to MAX's listener and starts it. Show calls reach the loader kept in the matching field,
 * so each format holds at most one live loader. onDestroy releases all of them, and every step is
 * declared to run on the UI thread.
 */
package droom.daro.m.bid

import android.app.Activity

import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxInterstitialAdapter
import com.applovin.mediation.adapter.MaxNativeAdAdapter
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MediationAdapterBase
import com.applovin.sdk.AppLovinSdk

import droom.daro.ad.adapter.DaroSdkAdapterBridge
import droom.daro.ad.max.DaroMaxAdViewLoader
import droom.daro.ad.max.DaroMaxInterstitialAdLoader
import droom.daro.ad.max.DaroMaxNativeAdLoader
import droom.daro.ad.max.DaroMaxRewardedAdLoader

class DaroMediationAdapter(appLovinSdk: AppLovinSdk) : MediationAdapterBase(appLovinSdk), MaxAdViewAdapter,
    MaxInterstitialAdapter, MaxRewardedAdapter, MaxNativeAdAdapter {

    /**
     * One loader per format; a new load replaces and destroys the previous one, and onDestroy
     * clears all four.
     */
    private var adViewLoader: DaroMaxAdViewLoader? = null
    private var nativeAdLoader: DaroMaxNativeAdLoader? = null
    private var interstitialAdLoader: DaroMaxInterstitialAdLoader? = null
    private var rewardedAdLoader: DaroMaxRewardedAdLoader? = null

    override fun getSdkVersion(): String {
        return "26.10.2300"
    }

    override fun getAdapterVersion(): String {
        return "2.0.6"
    }

    override fun initialize(
        parameters: MaxAdapterInitializationParameters,
        activity: Activity,
        onCompletionListener: MaxAdapter.OnCompletionListener,
    ) {
        applyPrivacySignals(parameters)

        // A missing app_id becomes an empty string, and surrounding whitespace is trimmed before
        // the bridge sees it.
        val appId = parameters.serverParameters.getString(APP_ID_PARAMETER).orEmpty().trim()
        // A true result reports success with no message; a false result reports failure with the
        // missing-app_id message.
        if (DaroSdkAdapterBridge.initializeIfNeeded(appId, parameters.isTesting)) {
            onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
        } else {
            onCompletionListener.onCompletion(
                MaxAdapter.InitializationStatus.INITIALIZED_FAILURE,
                "Daro app_id is missing from MAX custom network configuration",
            )
        }
    }

    override fun loadAdViewAd(
        parameters: MaxAdapterResponseParameters,
        adFormat: MaxAdFormat,
        activity: Activity,
        listener: MaxAdViewAdapterListener,
    ) {
        applyPrivacySignals(parameters)
        // The old loader is destroyed before its field is overwritten, so it is not left live once
        // it can no longer be reached.
        adViewLoader?.destroy()
        adViewLoader = DaroMaxAdViewLoader(
            activity = activity,
            adUnitId = parameters.thirdPartyAdPlacementId,
            adFormat = adFormat,
            listener = listener,
        ).also { it.loadAd() }
    }

    override fun loadInterstitialAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxInterstitialAdapterListener,
    ) {
        applyPrivacySignals(parameters)
        interstitialAdLoader?.destroy()
        // The starting mute state comes from the wrapping MAX SDK's settings at load time.
        interstitialAdLoader = DaroMaxInterstitialAdLoader(
            activity = activity,
            adUnitId = parameters.thirdPartyAdPlacementId,
            initialMuted = wrappingSdk.settings.isMuted,
            listener = listener,
        ).also { it.loadAd() }
    }

    override fun loadNativeAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxNativeAdAdapterListener,
    ) {
        applyPrivacySignals(parameters)
        nativeAdLoader?.destroy()
        nativeAdLoader = DaroMaxNativeAdLoader(
            activity = activity,
            adUnitId = parameters.thirdPartyAdPlacementId,
            listener = listener,
        ).also { it.loadAd() }
    }

    override fun loadRewardedAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxRewardedAdapterListener,
    ) {
        applyPrivacySignals(parameters)
        rewardedAdLoader?.destroy()
        rewardedAdLoader = DaroMaxRewardedAdLoader(
            activity = activity,
            adUnitId = parameters.thirdPartyAdPlacementId,
            initialMuted = wrappingSdk.settings.isMuted,
            rewardProvider = { reward },
            alwaysRewardProvider = { shouldAlwaysRewardUser() },
            listener = listener,
        ).also { it.loadAd() }
    }

    override fun showInterstitialAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxInterstitialAdapterListener,
    ) {
        // When no interstitial load has happened, or onDestroy has cleared the loader, the
        // listener gets AD_NOT_READY instead of a show.
        interstitialAdLoader?.showAd(activity) ?: listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY)
    }

    override fun showRewardedAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxRewardedAdapterListener,
    ) {
        // The reward is configured before showing, so the reward lambda given at load time returns
        // the values for this show.
        configureReward(parameters)
        rewardedAdLoader?.showAd(activity) ?: listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY)
    }

    /**
     * Each loader is destroyed before its field is nulled, so later show calls fall through to
     * AD_NOT_READY.
     */
    override fun onDestroy() {
        adViewLoader?.destroy()
        nativeAdLoader?.destroy()
        interstitialAdLoader?.destroy()
        rewardedAdLoader?.destroy()
        adViewLoader = null
        nativeAdLoader = null
        interstitialAdLoader = null
        rewardedAdLoader = null
    }

    /**
     * Initialization, loading, showing and destroying are all declared to run on the UI thread.
     */
    override fun shouldInitializeOnUiThread(): Boolean = true

    override fun shouldLoadAdsOnUiThread(adFormat: MaxAdFormat): Boolean = true

    override fun shouldShowAdsOnUiThread(adFormat: MaxAdFormat): Boolean = true

    override fun shouldDestroyOnUiThread(): Boolean = true

    /**
     * Called at the start of initialize and of every load, so the bridge holds the consent,
     * consent string and age restriction from the latest MAX parameters.
     */
    private fun applyPrivacySignals(parameters: MaxAdapterParameters) {
        DaroSdkAdapterBridge.updatePrivacySignals(
            hasUserConsent = parameters.hasUserConsent(),
            consentString = parameters.consentString,
            isAgeRestrictedUser = parameters.isAgeRestrictedUser,
        )
    }

    companion object {
        /**
         * Still used by initialize as the server parameter key for the Daro app id.
         */
        @Deprecated("APP_ID_PARAMETER is deprecated")
        const val APP_ID_PARAMETER = "app_id"
    }
}
