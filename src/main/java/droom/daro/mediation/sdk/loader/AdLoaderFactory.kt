package droom.daro.mediation.sdk.loader

import android.app.Application
import android.content.Context

import droom.daro.SDKConfig
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.adunit.DaroDefaultAdUnit
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.adunit.DaroRewardedAdUnit
import droom.daro.mediation.sdk.adapters.AdNetworkSdk as MediationNetwork
import droom.daro.core.model.DaroMediationType
import droom.daro.core.model.DaroNativeAdChoicePlacement

/**
 * One implementation per mediation type; it initializes that SDK, forwards user settings to it and
 * builds a loader for each ad unit kind.
 */
abstract class AdLoaderFactory {

    abstract val mediationType: DaroMediationType

    abstract val networks: List<MediationNetwork>

    abstract val logName: String

    /**
     * Does nothing by default; implementations whose SDK starts asynchronously can suspend here
     * until it is ready.
     */
    open suspend fun awaitInitialized() {}

    /**
     * Attempts to update AppMuted for applicable ad networks.
     *
     * @param isMuted New value to set AppMuted to
     */
    abstract fun setAppMuted(isMuted: Boolean)

    /**
     * Attempts to update UserId for applicable ad networks.
     */
    abstract fun setUserId(context:Context, userId: String)

    /**
     * Opens the Mediation network's debugger.
     */
    abstract fun openDebugger(context:Context)

    /**
     * Initialize the SDK of [mediationType] with the given [daroConfig].
     */
    abstract fun initializeSdk(application: Application, daroConfig: SDKConfig)

    /** Entry point the core SDK calls for each registered adapter. */
    fun initialize(application: Application, daroConfig: SDKConfig) = initializeSdk(application, daroConfig)

    /**
     * Builds the [MediationAdLoader] matching the type of [adUnit], or returns null if building fails.
     */
    internal fun buildInternalSingleLoader(
        context: Context,
        adUnit: DaroDefaultAdUnit,
        mediationAdUnitId: String,
        sequenceId: Long? = null
    ) : MediationAdLoader? = try {
        // The when has no else branch, so it only compiles while these branches cover every
        // subtype of DaroDefaultAdUnit.
        when (adUnit) {
            is DaroBannerAdUnit -> {
                buildInternalBannerSingleLoader(context, adUnit, mediationAdUnitId, sequenceId)
            }
            is DaroNativeAdUnit -> {
                // sequenceId is passed by name because choicePlacement comes before it; native
                // loaders here always get the default BOTTOM_RIGHT placement.
                buildInternalNativeSingleLoader(context, adUnit, mediationAdUnitId, sequenceId = sequenceId)
            }
            is DaroInterstitialAdUnit -> {
                buildInternalInterstitialSingleLoader(context, adUnit, mediationAdUnitId, sequenceId)
            }
            is DaroAppOpenAdUnit -> {
                buildAppOpenAdLoader(context, adUnit, mediationAdUnitId, sequenceId)
            }
            is DaroRewardedAdUnit -> {
                createRewardedAdLoader(context, adUnit, mediationAdUnitId, sequenceId)
            }
        }
    } catch (e: Exception) {
        // Any exception from a builder becomes null, so callers cannot tell a failure from an
        // unsupported unit and must handle a null loader.
        null
    }

    /**
     * Should be used internally
     */
    abstract fun buildInternalBannerSingleLoader(
        context: Context,
        adUnit: DaroBannerAdUnit,
        internalAdUnitId: String,
        sequenceId: Long? = null
    ): MediationAdLoader

    /**
     * Should be used internally
     */
    abstract fun buildInternalNativeSingleLoader(
        context: Context,
        adUnit: DaroNativeAdUnit,
        internalAdUnitId: String,
        choicePlacement: DaroNativeAdChoicePlacement = DaroNativeAdChoicePlacement.BOTTOM_RIGHT,
        sequenceId: Long? = null
    ): MediationAdLoader

    /**
     * Should be used internally
     */
    abstract fun buildInternalInterstitialSingleLoader(
        context: Context,
        adUnit: DaroInterstitialAdUnit,
        internalAdUnitId: String,
        sequenceId: Long? = null
    ): MediationAdLoader

    /**
     * Should be used internally
     */
    abstract fun createRewardedAdLoader(
        context: Context,
        adUnit: DaroRewardedAdUnit,
        internalAdUnitId: String,
        sequenceId: Long? = null
    ): MediationAdLoader

    /**
     * Should be used internally
     */
    abstract fun buildAppOpenAdLoader(
        context: Context,
        adUnit: DaroAppOpenAdUnit,
        internalAdUnitId: String,
        sequenceId: Long? = null
    ): MediationAdLoader

    /**
     * False by default; implementations override it to ask for a refresh when an impression fails.
     */
    open val shouldRefreshWhenImpressionFailed: Boolean = false
}
