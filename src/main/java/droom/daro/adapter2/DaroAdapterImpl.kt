/*
 * Starts a set of ad network SDKs and then a mediation manager on a background coroutine, records
 * the combined result for readiness and reporting, and hands out ad loaders for each format.
 * initializeSdk first saves any non-blank user id in private preferences, then launches the init
 * job; awaitInitialized lets callers suspend until that job ends. Every network goes through
 * initSafely, which adds the network name to its result and turns thrown exceptions into failures,
 * so the aggregation step only sees results. The rewarded loader later reads the saved user id
 * back.
 */
package droom.daro.adapter2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import androidx.core.content.edit
import com.google.android.gms.ads.MobileAds
import droom.daro.SDKConfig
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.adunit.DaroRewardedAdUnit
import droom.daro.core.event.MediationInitResultDto
import droom.daro.core.model.DaroMediationType
import droom.daro.core.model.DaroNativeAdChoicePlacement
import droom.daro.core.routing.MediationReadiness
import droom.daro.mediation.sdk.loader.MediationAdLoader as BaseAdapter
import droom.daro.mediation.sdk.loader.AdLoaderFactory as MediationAdapter
import droom.daro.mediation.sdk.appopen2.AppOpenAdLoader
import droom.daro.mediation.sdk.banner.BannerAdLoader
import droom.daro.mediation.sdk.adapters.AdNetworkSdk as AdNetwork
import droom.daro.mediation.sdk.adapters.AppLovinManager
import droom.daro.mediation.sdk.adapters.DaroBidProvider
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
import droom.daro.mediation.sdk.adapters.PubmaticManager
import droom.daro.mediation.sdk.adapters.UnityAdsManager
import droom.daro.mediation.sdk.adapters.SkippedResult as InitError
import droom.daro.mediation.sdk.adapters.FailedResult as InitFailure
import droom.daro.mediation.sdk.adapters.InitResult
import droom.daro.mediation.sdk.adapters.InitSuccess
import droom.daro.mediation.sdk.adapters.AdmobManager as MediationSdkManager
import droom.daro.mediation.sdk.adevents.InitReporter
import droom.daro.mediation.sdk.interstitial.InterstitialAdapter
import droom.daro.mediation.sdk.nativead.NativeAdLoader
import droom.daro.mediation.sdk.rewarded2.RewardedAdProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

@Keep
internal class DaroAdapterImpl : MediationAdapter() {

    companion object {
        /**
         * Name of the preferences file and the key under which setUserId stores the id and
         * getUserId reads it.
         */
        private const val PREF_USER_ID = "DARO_USER_ID"
        private const val PREF_USER_ID_KEY = "user_id"
    }

    /**
     * Networks started in parallel; their results come back in this list order.
     */
    private val adNetworksSdk: List<AdNetwork> = listOf(
        AppLovinManager.INSTANCE, DaroBidProvider, DtExchangeManager.INSTANCE, InmobiManager.INSTANCE, IronSourceConsentManager.INSTANCE, LiftOffConsentManager.INSTANCE,
        LineConsentManager.INSTANCE, MetaConsentManager.INSTANCE, MintegralConsentManager.INSTANCE,
        PangleManager.INSTANCE, MolocoConsentManager.INSTANCE, OguryConsentManager.INSTANCE, PubmaticManager.INSTANCE, UnityAdsManager.INSTANCE,
    )

    private val mediationSdk = MediationSdkManager.INSTANCE

    /**
     * The mediation manager goes last in the exposed network list, matching that it is started
     * only after every network above has finished.
     */
    private val sdkManagers: List<AdNetwork> = adNetworksSdk + mediationSdk

    /**
     * Written by initializeInternal and read by awaitInitialized, possibly on different threads.
     * While it is null, awaitInitialized returns at once.
     */
    @Volatile
    private var mediationSdkInitJob: Job? = null

    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope, so later launches can
     * still start; work runs on the Default dispatcher.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override val mediationType: DaroMediationType = DaroMediationType.Daro

    val adapterName: String = "daro"

    override val logName: String = "admob"

    override val networks: List<AdNetwork> = sdkManagers

    override suspend fun awaitInitialized() {
        // Waits for the whole launch, including the readiness and pending-result updates, not only
        // the network calls.
        mediationSdkInitJob?.join()
    }

    override fun initializeSdk(application: Application, sdkConfig: SDKConfig) {
        // A null or blank id is never saved, so an id saved earlier stays in place. The id is
        // written before the init job starts.
        if (!sdkConfig.userId.isNullOrBlank()) {
            setUserId(application, sdkConfig.userId)
        }
        initializeInternal(application, sdkConfig)
    }

    private fun initializeInternal(application: Application, sdkConfig: SDKConfig) {
        // Fire-and-forget; 초기화 결과는 pendingResults 에 저장.
        mediationSdkInitJob = coroutineScope.launch {
            // One async per network, so all networks start at the same time.
            val deferreds = adNetworksSdk.map { sdk ->
                async { sdk.initSafely(application, sdkConfig) }
            }
            // awaitAll keeps the order of the deferreds. The mediation manager then starts only
            // after all of them have returned.
            val results = deferreds.awaitAll().toMutableList()
            results += mediationSdk.initSafely(application, sdkConfig)
            // Only InitFailure counts as failure; InitSuccess and InitError both land in success.
            // Example: [InitSuccess, InitError("A: slow"), InitSuccess] gives an empty failure
            // list, so the result is success with cause "A: slow".
            val (success, failure) = results.partition { it !is InitFailure }
            val error = success.filterIsInstance<InitError>()
            if(failure.isEmpty()) {
                MediationReadiness.report(mediationType, true)
                // takeIf makes cause null when no network returned an InitError.
                InitReporter.mediationResults[mediationType.mediationPlatformName] =
                    MediationInitResultDto(
                        result = true,
                        reason = error.takeIf { it.isNotEmpty() }
                            ?.joinToString(", ") { it.message },
                    )
            } else {
                // One InitFailure is enough to mark the whole adapter not ready. The cause then
                // lists only failures, so InitError messages are left out.
                MediationReadiness.report(mediationType, false)
                InitReporter.mediationResults[mediationType.mediationPlatformName] =
                    MediationInitResultDto(
                        result = false,
                        reason = failure.filterIsInstance<InitFailure>().joinToString(", ") {
                            it.message
                        },
                    )
            }
        }
    }

    private fun getUserIdPreference(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_USER_ID, Context.MODE_PRIVATE)

    override fun openDebugger(context: Context) {
        // The callback is empty, so the inspector's outcome is ignored.
        MobileAds.openAdInspector(context) {}
    }

    override fun setAppMuted(isMute: Boolean) {
        // Sets both the mediation manager's flag and the global MobileAds mute.
        MediationSdkManager.appMuted = isMute
        MobileAds.setAppMuted(isMute)
    }

    override fun setUserId(context: Context, userId: String) {
        getUserIdPreference(context).edit {
            putString(PREF_USER_ID_KEY, userId)
        }
    }

    /**
     * Returns null when no id has ever been saved.
     */
    internal fun getUserId(context: Context): String? =
        getUserIdPreference(context).getString(PREF_USER_ID_KEY, null)

    override fun buildInternalBannerSingleLoader(
        context: Context,
        adUnit: DaroBannerAdUnit,
        mediationAdUnitId: String,
        adUnitSeqId: Long?,
    ): BaseAdapter {
        return BannerAdLoader(context, adUnit, mediationAdUnitId)
    }

    override fun buildInternalNativeSingleLoader(
        context: Context,
        adUnit: DaroNativeAdUnit,
        mediationAdUnitId: String,
        adChoicePlacement: DaroNativeAdChoicePlacement,
        adUnitSeqId: Long?,
    ): BaseAdapter {
        return NativeAdLoader(context, adUnit, mediationAdUnitId, adChoicePlacement)
    }

    override fun createRewardedAdLoader(
        context: Context,
        adUnit: DaroRewardedAdUnit,
        mediationAdUnitId: String,
        adUnitSeqId: Long?,
    ): BaseAdapter {
        // The rewarded loader is the only one given the saved user id; it gets null if none was
        // saved.
        return RewardedAdProvider(context, adUnit, mediationAdUnitId, getUserId(context))
    }

    override fun buildInternalInterstitialSingleLoader(
        context: Context,
        adUnit: DaroInterstitialAdUnit,
        mediationAdUnitId: String,
        adUnitSeqId: Long?,
    ): BaseAdapter {
        return InterstitialAdapter(context, adUnit, mediationAdUnitId)
    }

    override fun buildAppOpenAdLoader(
        context: Context,
        adUnit: DaroAppOpenAdUnit,
        mediationAdUnitId: String,
        adUnitSeqId: Long?,
    ): BaseAdapter {
        return AppOpenAdLoader(context, adUnit, mediationAdUnitId)
    }

    // 네트워크 초기화 결과에 네트워크 이름을 붙이고, 예외는 실패 결과로 변환 (취소는 그대로 전파).
    private suspend fun AdNetwork.initSafely(application: Application, sdkConfig: SDKConfig): InitResult =
        try {
            when (val result = initialize(application, sdkConfig)) {
                // InitSuccess carries no message, so it is returned unchanged; the other two get
                // the network name added in front.
                InitSuccess.INSTANCE -> InitSuccess.INSTANCE
                is InitError -> InitError("$name: ${result.message}")
                is InitFailure -> InitFailure("$name: init failed - ${result.message}")
                else -> result
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops when the scope or the job is
            // cancelled, and is not reported as a network failure.
            throw e
        } catch (e: Exception) {
            // Any other exception becomes a failure, so one network that throws cannot break
            // awaitAll for the rest; a null message shows up as "name: null".
            InitFailure("$name: ${e.message}")
        }
}
