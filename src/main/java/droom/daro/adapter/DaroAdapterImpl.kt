/*
 * Adapts the ad mediation layer to the AppLovin SDK. Initialization runs every network SDK in
 * parallel on a background scope, then initializes the mediation SDK last and reports one combined
 * result for a numbered attempt. Each initializeSdk call takes a new attempt token from a shared
 * counter kept per mediation type, so each report can be matched to the call that produced it. The
 * stored init job lets awaitInitialized suspend until that run finishes, and the stored
 * application context lets later mute changes reach the SDK. The loader builder methods map each
 * ad format to its AppLovin-backed loader.
 */
package droom.daro.adapter

import android.app.Application
import android.content.Context

import androidx.annotation.Keep

import com.applovin.sdk.AppLovinSdk

import droom.daro.SDKConfig
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.adunit.DaroRewardedAdUnit
import droom.daro.core.consent.CoppaStatus
import droom.daro.core.model.DaroMediationType
import droom.daro.core.model.DaroNativeAdChoicePlacement
import droom.daro.mediation.sdk.loader.MediationAdLoader as BaseAdapter
import droom.daro.mediation.sdk.loader.AdLoaderFactory as MediationAdapter
import droom.daro.mediation.sdk.applovin.AppLovinAdNetwork
import droom.daro.mediation.sdk.appopen.AppOpenAdLoader as AppLovinAppOpenLoader
import droom.daro.mediation.sdk.banner2.BannerAdLoader as AppLovinBannerLoader
import droom.daro.mediation.sdk.adapters.AdNetworkSdk as AdNetwork
import droom.daro.mediation.sdk.adapters.AdmobManager
import droom.daro.mediation.sdk.adapters.DtExchangeManager
import droom.daro.mediation.sdk.adapters.InmobiManager
import droom.daro.mediation.sdk.adapters.IronSourceConsentManager
import droom.daro.mediation.sdk.adapters.LiftOffConsentManager
import droom.daro.mediation.sdk.adapters.LineConsentManager
import droom.daro.mediation.sdk.adapters.MetaConsentManager
import droom.daro.mediation.sdk.adapters.MintegralConsentManager
import droom.daro.mediation.sdk.adapters.MolocoConsentManager
import droom.daro.mediation.sdk.adapters.OguryConsentManager
import droom.daro.mediation.sdk.adapters.PangleManager
import droom.daro.mediation.sdk.adapters.UnityAdsManager
import droom.daro.mediation.sdk.adapters.FailedResult as InitFailure
import droom.daro.mediation.sdk.adapters.InitResult
import droom.daro.mediation.sdk.adapters.InitSuccess
import droom.daro.mediation.sdk.adapters.SkippedResult as InitWarning
import droom.daro.mediation.sdk.adapters.AppLovinManager as MediationSdkNetwork
import droom.daro.mediation.sdk.consent.ConsentState
import droom.daro.mediation.sdk.interstitial2.InterstitialAdLoader as AppLovinInterstitialLoader
import droom.daro.mediation.sdk.maxnative.MaxNativeAdUnitLoader as AppLovinNativeLoader
import droom.daro.mediation.sdk.rewarded.AppLovinRewardedLoader
import droom.daro.mediation.sdk.routing.MediationInitReporter as InitAttemptTracker

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * MAX(AppLovin) + MAX Mediation Network sdk implementation
 *
 * Fully managed by daro sdk by adding MAX as daro mediation adapter
 */
@Keep
class DaroAdapterImpl(
    private val adNetworksSdk: List<AdNetwork> = listOf(
        AdmobManager.INSTANCE,
        DtExchangeManager.INSTANCE,
        InmobiManager.INSTANCE,
        IronSourceConsentManager.INSTANCE,
        LiftOffConsentManager.INSTANCE,
        LineConsentManager.INSTANCE,
        MetaConsentManager.INSTANCE,
        MintegralConsentManager.INSTANCE,
        MolocoConsentManager.INSTANCE,
        OguryConsentManager.INSTANCE,
        PangleManager.INSTANCE,
        UnityAdsManager.INSTANCE,
    ),
    private val mediationSdk: AdNetwork = AppLovinAdNetwork.instance
) : MediationAdapter() {
    override val mediationType = DaroMediationType.DaroM
    val adapterName = "darom"
    override val logName = "applovin"

    /**
     * The injected network SDKs followed by the AppLovin manager singleton, as exposed to the base
     * class.
     */
    override val networks: List<AdNetwork> = adNetworksSdk + MediationSdkNetwork.INSTANCE

    override val shouldRefreshWhenImpressionFailed: Boolean = false

    @Volatile
    private var mediationSdkInitJob: Job? = null
    /**
     * Set only on the non-COPPA path, so setAppMuted checks isInitialized before using it.
     */
    private lateinit var appContext: Context

    private val sdkManagers = adNetworksSdk + mediationSdk
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later initialization runs
     * can still launch. Work runs on the Default dispatcher.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun initializeSdk(application: Application, sdkConfig: SDKConfig) {
        // Locking on the tracker singleton gives concurrent calls distinct tokens. The counter for
        // this mediation type goes from 0 to 1 on the first call and from 1 to 2 on the next, and
        // the new value becomes this attempt's id.
        val attempt = synchronized(InitAttemptTracker.INSTANCE) {
            @Suppress("UNCHECKED_CAST")
            (InitAttemptTracker.initTokens as MutableMap<DaroMediationType, Long>).run {
                val prev = get(mediationType) ?: 0L
                put(mediationType, prev + 1L)
                prev + 1L
            }
        }
        // Under COPPA CHILD no SDK is touched: the job reference is cleared and a failed result is
        // reported for this attempt straight away.
        if (ConsentState.coppaStatus == CoppaStatus.CHILD) {
            mediationSdkInitJob = null
            InitAttemptTracker.INSTANCE.reportInitResult(
                mediationType,
                attempt,
                false,
                "MAX initialization is unavailable for COPPA CHILD",
            )
        } else {
            // A null or blank user id leaves the SDK's identifier unchanged. A valid id is applied
            // before initialization starts.
            sdkConfig.userId
                ?.takeIf { it.isNotBlank() }
                ?.let { userId -> setUserId(application, userId) }
            // Stored before the job launches, so setAppMuted can reach the SDK even while
            // initialization is still running.
            appContext = application
            initializeInternal(application, sdkConfig, attempt)
        }
    }

    private fun initializeInternal(application: Application, sdkConfig: SDKConfig, attempt: Long) {
        // Replaces any earlier job reference without cancelling that job. launch returns
        // immediately, and reporting happens inside the coroutine.
        mediationSdkInitJob = coroutineScope.launch {
            // Network SDKs are initialized in parallel, the mediation SDK only after all of them
            val failures = adNetworksSdk.map { adNetwork ->
                async {
                    initSafely(adNetwork, application, sdkConfig)
                }
            }.awaitAll().toMutableList()
            // initSafely turns exceptions into results, so awaitAll does not throw when a network
            // fails, and the mediation SDK is still initialized. Its result joins the same list.
            failures += initSafely(mediationSdk, application, sdkConfig)
            val initFailures = failures.filterIsInstance<InitFailure>()
            val duplicateInitAttempts = failures.filterIsInstance<InitWarning>()
            // Warnings alone still count as success, with their reasons joined as the message. For
            // example, two warnings give "A: x, B: y", and none gives a null message. Any failure
            // makes the whole attempt fail, and the message then lists only the failure reasons.
            if (initFailures.isEmpty()) {
                InitAttemptTracker.INSTANCE.reportInitResult(
                    mediationType,
                    attempt,
                    true,
                    duplicateInitAttempts.takeIf { it.isNotEmpty() }
                        ?.joinToString(", ") { it.reason },
                )
            } else {
                InitAttemptTracker.INSTANCE.reportInitResult(
                    mediationType,
                    attempt,
                    false,
                    initFailures.joinToString(", ") { it.reason },
                )
            }
        }
    }

    /**
     * Normalizes one SDK's result by prefixing its reason with the network name, and turns thrown
     * exceptions into InitFailure so one network cannot abort the others. Result types not matched
     * here pass through unchanged.
     */
    private suspend fun initSafely(
        adNetwork: AdNetwork,
        application: Application,
        sdkConfig: SDKConfig,
    ): InitResult = try {
        when (val result = adNetwork.initialize(application, sdkConfig)) {
            InitSuccess.INSTANCE -> InitSuccess.INSTANCE
            is InitWarning -> InitWarning("${adNetwork.name}: ${result.reason}")
            is InitFailure -> InitFailure("${adNetwork.name}: init failed - ${result.reason}")
            else -> result
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that cancelling the scope still stops the run instead of
        // being reported as an init failure.
        throw e
    } catch (e: Exception) {
        // A null exception message still yields a failure, with the text "name: null".
        InitFailure("${adNetwork.name}: ${e.message}")
    }

    /**
     * Suspends until the latest run has sent its report. join does not rethrow init failures,
     * because those arrive only as reported results.
     */
    override suspend fun awaitInitialized() {
        mediationSdkInitJob?.join()
    }

    /**
     * Each builder creates a new loader on every call and passes the ad unit, the mediation unit
     * id and the sequence id through unchanged.
     */
    override fun buildAppOpenAdLoader(
        context: Context,
        adUnit: DaroAppOpenAdUnit,
        mediationAdUnitId: String,
        adUnitSeqId: Long?,
    ): BaseAdapter {
        return AppLovinAppOpenLoader(context, adUnit, mediationAdUnitId, adUnitSeqId)
    }

    override fun buildInternalBannerSingleLoader(
        context: Context,
        adUnit: DaroBannerAdUnit,
        mediationAdUnitId: String,
        adUnitSeqId: Long?,
    ): BaseAdapter {
        return AppLovinBannerLoader(context, adUnit, mediationAdUnitId, adUnitSeqId)
    }

    override fun buildInternalInterstitialSingleLoader(
        context: Context,
        adUnit: DaroInterstitialAdUnit,
        mediationAdUnitId: String,
        adUnitSeqId: Long?,
    ): BaseAdapter {
        return AppLovinInterstitialLoader(context, adUnit, mediationAdUnitId, adUnitSeqId)
    }

    override fun buildInternalNativeSingleLoader(
        context: Context,
        adUnit: DaroNativeAdUnit,
        mediationAdUnitId: String,
        adChoicePlacement: DaroNativeAdChoicePlacement,
        adUnitSeqId: Long?,
    ): BaseAdapter {
        return AppLovinNativeLoader(context, adUnit, mediationAdUnitId, adUnitSeqId)
    }

    override fun createRewardedAdLoader(
        context: Context,
        adUnit: DaroRewardedAdUnit,
        mediationAdUnitId: String,
        adUnitSeqId: Long?,
    ): BaseAdapter {
        return AppLovinRewardedLoader(
            context,
            adUnit,
            mediationAdUnitId,
            adUnitSeqId,
        )
    }

    /**
     * Writes straight to the SDK settings for the given context. initializeSdk calls this with the
     * application before the SDKs start.
     */
    override fun setUserId(context: Context, userId: String) {
        AppLovinSdk.getInstance(context).settings.userIdentifier = userId
    }

    override fun setAppMuted(isMute: Boolean) {
        // Before a non-COPPA initializeSdk call has stored the context, the mute setting is
        // dropped, not kept for later.
        if (::appContext.isInitialized) {
            val sdk = AppLovinSdk.getInstance(appContext)
            sdk.settings.isMuted = isMute
        }
    }

    /**
     * Opens AppLovin's mediation debugger screen for the given context.
     */
    override fun openDebugger(context: Context) {
        AppLovinSdk.getInstance(context).showMediationDebugger()
    }
}
