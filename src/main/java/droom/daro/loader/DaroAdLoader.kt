/*
 * Runs one ad-unit load from request to delivery. Each attempt routes mediation on the caller's
 * thread, then prepares and loads on a Default-dispatcher scope. The mediation loader reports back
 * through this class's own onAdLoadSuccess and onAdLoadFail, which log, retry after a computed
 * delay or forward to the registered listener. isLoading, retryAttempt and cancelGeneration are
 * shared by these paths, and destroy() bumps the generation so an in-flight native delivery can
 * detect it.
 */
package droom.daro.loader

import android.content.Context
import droom.daro.DaroCoreSDK
import droom.daro.core.adunit.DaroAdUnit
import droom.daro.core.data.network.model.AdEventDto
import droom.daro.core.data.network.model.EventPayloadDto
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroAd
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.core.model.DaroMediationType
import droom.daro.core.model.DaroNativeAd
import droom.daro.mediation.sdk.event.ClickEvent as AdClickLog
import droom.daro.mediation.sdk.event.BasicEvent as AdEvent
import droom.daro.mediation.sdk.event.Event as AdEventLog
import droom.daro.mediation.sdk.event.ImpressionEvent as AdImpressionLog
import droom.daro.mediation.sdk.event.ResponseErrorEvent as AdResponseErrorLog
import droom.daro.mediation.sdk.event.AdLoadErrorEventFactory as AdResponseErrorLogFactory
import droom.daro.mediation.sdk.event.AdResponseEvent as AdResponseLog
import droom.daro.mediation.sdk.event.AdResponseEventFactory as AdResponseLogFactory
import droom.daro.mediation.sdk.util.SessionId
import droom.daro.mediation.sdk.config.ErrorFactory
import droom.daro.mediation.sdk.adevents.RemoteAdEventLogger as AdEventLogger
import droom.daro.mediation.sdk.log.DaroLogger2 as DaroLogger
import droom.daro.mediation.sdk.config.MediationLoadError as AdLoadError
import droom.daro.mediation.sdk.revenue2.AdRevenueTracker as RevenueListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.UUID

/**
 * Subclasses supply the single-attempt load and the retry limits. The class is the load listener
 * of every attempt, so it can log, retry and then forward results.
 */
abstract class DaroAdLoader<T: DaroAdUnit, Ad: DaroAd<*>, LISTENER: DaroAdLoadListener<in Ad>>(
    context: Context,
    private val adUnit: T,
    internal val sendEventLog: Boolean,
    private val logEnabled: Boolean = true
): DaroAdLoadListener<Ad> {
    private val logTag = "AdLoader"

    /**
     * Counts retries in the current load chain and numbers the attempts in log lines. startLoad
     * resets it to 0, and it is incremented before each scheduled retry.
     */
    private var retryAttempt = 0

    private val retryDelayCalculator = LinearRetryDelayCalculator()

    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    private var isLoading = false
    private var retryJob: Job? = null

    /**
     * Incremented by each destroy(). onAdLoadSuccess compares a snapshot of it to notice a destroy
     * made during the native-asset callback.
     */
    private var cancelGeneration = 0L
    /**
     * Starts true, so isDeliveryDestroyed is false before any load only because cancelGeneration
     * is still 0. A failure seen while this is true is never retried.
     */
    private var destroyed = true
    private var adLoadListener: LISTENER? = null

    fun log(message: String) {
        if (logEnabled) {
            DaroLogger.log(logTag, adUnit.adUnitKey, message)
        }
    }

    /**
     * Hooks with neutral defaults; DaroDefaultAdLoader overrides them to route mediation per
     * attempt.
     */
    internal open fun getShouldRefreshWhenImpressionFailed(): Boolean = false
    internal open fun getRoutedMediation(): DaroMediationType? = null

    internal open suspend fun prepareAttempt() {
    }

    internal open fun resetRequest() {
    }

    internal open fun routeMediation() {
    }

    fun getAdLoadListener(): LISTENER? = adLoadListener

    fun setAdLoadListener(listener: LISTENER?) {
        adLoadListener = listener
    }

    fun setListener(adListener: LISTENER) {
        adLoadListener = adListener
    }

    /** True once [destroy] has been called and no new load has started since. */
    internal val isDeliveryDestroyed: Boolean
        get() = cancelGeneration > 0 && destroyed

    fun getCoroutineScope(): CoroutineScope {
        return coroutineScope
    }

    /**
     * Called with the already incremented retry count, so the first retry asks for the delay of 1.
     */
    open fun calculateRetryDelayTime(retryCount: Int): Long {
        return retryDelayCalculator.calculateDelay(retryCount)
    }

    /** Cancels the pending retry and the loader's coroutine scope. */
    fun destroy() {
        cancelGeneration++
        destroyed = true
        // retryJob runs in its own scope, not coroutineScope, so it has to be cancelled
        // explicitly.
        retryJob?.cancel()
        retryJob = null
        log("Load request cancelled")
        coroutineScope.cancel()
    }

    /**
     * Loads an ad for the ad unit, starting from a fresh route.
     *
     * Ignored while a load is already in progress.
     */
    fun load() {
        startLoad(resetRouting = true)
    }

    /**
     * Loads an ad keeping the route that has already been prepared.
     */
    internal fun loadPrepared() {
        startLoad(resetRouting = false)
    }

    /**
     * Maps each known event type to its payload DTO and sends it. Any other event type is dropped,
     * and nothing is sent while the remote logger is disabled.
     */
    internal open fun logAdEvent(adEvent: AdEventLog) {
        if (!AdEventLogger.enabled) return

        val defaultMediationPlatform = AdEventLogger.mediationPlatformName
        val identity = DaroCoreSDK.mediationConfigLoader.mediationIdentity(adEvent.adUnit.adUnitKey)

        val adPlatform = adEvent.mediation?.mediationPlatformName ?: defaultMediationPlatform
        val eventPayload = when (adEvent) {
            is AdEvent -> {
                EventPayloadDto.AdRequestEvent(
                    adUnitId = identity.adUnitId,
                    adFormat = adEvent.adUnit.format.logName,
                    mediationPlatform = adPlatform,
                    sdkKey = identity.sdkKey
                )
            }

            is AdResponseLog -> {
                EventPayloadDto.AdResponse(
                    adUnitId = identity.adUnitId,
                    adFormat = adEvent.adUnit.format.logName,
                    adNetwork = adEvent.adResponseInfo.adNetworkName,
                    latency = adEvent.adResponseInfo.latency,
                    mediationPlatform = adPlatform,
                    sdkKey = identity.sdkKey
                )
            }

            is AdClickLog -> {
                EventPayloadDto.ClickEvent(
                    adUnitId = identity.adUnitId,
                    adFormat = adEvent.adUnit.format.logName,
                    adNetwork = adEvent.adResponseInfo.adNetworkName,
                    mediationPlatform = adPlatform,
                    sdkKey = identity.sdkKey
                )
            }

            is AdImpressionLog -> {
                EventPayloadDto.ImpressionEvent(
                    adUnitId = identity.adUnitId,
                    adFormat = adEvent.adUnit.format.logName,
                    adNetwork = adEvent.adResponseInfo.adNetworkName,
                    mediationPlatform = adPlatform,
                    sdkKey = identity.sdkKey
                )
            }

            is AdResponseErrorLog -> {
                EventPayloadDto.AdResponseError(
                    adUnitId = identity.adUnitId,
                    adFormat = adEvent.adUnit.format.logName,
                    adNetwork = adEvent.adError.adNetworkName ?: "",
                    latency = adEvent.adError.latency,
                    code = adEvent.adError.code,
                    message = adEvent.adError.message,
                    mediationPlatform = adPlatform,
                    sdkKey = identity.sdkKey
                )
            }

            else -> return
        }

        val eventDto = AdEventDto(
            createdAt = adEvent.createdAt,
            eventId = adEvent.eventId,
            eventType = eventPayload.eventName,
            payload = eventPayload,
            sessionId = SessionId.sessionId
        )
        // Sent from a fresh MainScope rather than coroutineScope, so destroy() does not cancel
        // events already launched.
        MainScope().launch {
            AdEventLogger.sendEvent(eventDto)
        }
    }

    final override fun onAdLoadSuccess(ad: Ad, responseInfo: DaroAdInfo) {
        log("Load successful (attempt #$retryAttempt)")

        if (sendEventLog) {
            logAdEvent(
                AdResponseLogFactory.create(
                    adUnit,
                    getRoutedMediation(),
                    responseInfo
                )
            )
        }

        // A revenue tracker is attached only if the ad has none, so an ad that already carries one
        // keeps it.
        if (ad.ilrd == null) {
            ad.ilrd = RevenueListener(
                adUnit,
                getRoutedMediation()
            )
        }

        val generation = cancelGeneration

        if (ad is DaroNativeAd) {
            adLoadListener?.onNativeAdAssetLoaded(ad.getAssetTypes().toSet())
            // The listener destroyed this loader while handling the assets.
            if (generation != cancelGeneration) {
                ad.destroy()
                return
            }
        }

        // isLoading is cleared only after delivery, so a load() issued from inside this callback
        // is ignored.
        adLoadListener?.onAdLoadSuccess(ad, responseInfo)
        isLoading = false
    }

    /**
     * Each failure is logged, then either delivered to the listener or turned into a delayed
     * retry.
     */
    final override fun onAdLoadFail(error: DaroAdLoadError) {
        log("Load failed (attempt #$retryAttempt)")
        if (sendEventLog) {
            logAdEvent(
                AdResponseErrorLogFactory.create(
                    adUnit,
                    getRoutedMediation(),
                    error
                )
            )
        }
        val loadError = error as? AdLoadError
        // Evaluates as (error asks to stop) or threshold reached or destroyed or loading not
        // possible. With a threshold of 10, ten retries raise retryAttempt to 10, and the failure
        // of the eleventh attempt is then delivered.
        if (loadError != null && loadError.shouldStopRetry() || retryAttempt >= getRetryThreshold() || destroyed || !getCanLoadAd()) {
            // The listener is called twice: first with the raw error, then with the DaroError
            // built by resolveDaroLoadError.
            adLoadListener?.onAdLoadFail(resolveLegacyLoadError(error))
            adLoadListener?.onAdLoadFail(resolveDaroLoadError(error))
            isLoading = false
            return
        }

        // Pre-increment: the first retry waits calculateRetryDelayTime(1), and the new count is
        // what the next failure compares against the threshold.
        val delayToNext = calculateRetryDelayTime(++retryAttempt)
        val loadAdCallback = { launchAttempt() }
        // The retry calls only launchAttempt, so retryAttempt and the current route are kept
        // instead of being reset through startLoad.
        retryJob = CoroutineScope(Dispatchers.Default)
            .launch {
                delay(delayToNext)
                loadAdCallback()
            }
    }

    /**
     * Passed to each mediation loader alongside this loader, so clicks and impressions become log
     * events, each with a fresh UUID and the current time.
     */
    val adEventListenerForEventLog: DaroAdListener = object : DaroAdListener {
        override fun onAdClicked(responseInfo: DaroAdInfo) {
            log("Ad click recorded")
            if (sendEventLog) {
                logAdEvent(
                    AdClickLog(
                        adUnit,
                        UUID.randomUUID().toString(),
                        getRoutedMediation(),
                        responseInfo,
                        System.currentTimeMillis()
                    )
                )
            }
        }

        override fun onAdImpression(responseInfo: DaroAdInfo) {
            log("Ad impression recorded")
            if (sendEventLog) {
                logAdEvent(
                    AdImpressionLog(
                        adUnit,
                        UUID.randomUUID().toString(),
                        getRoutedMediation(),
                        responseInfo,
                        System.currentTimeMillis()
                    )
                )
            }
        }
    }

    /**
     * Whether a failed load may be retried.
     */
    abstract fun getCanLoadAd(): Boolean

    /**
     * Maximum number of retries after the first failed attempt; 0 means a failure is delivered
     * straight away.
     */
    abstract fun getRetryThreshold(): Int

    /**
     * When DaroCoreSDK.initAllowed is set, the load fails at once through onAdLoadFail with code
     * -2, which resolveDaroLoadError maps to NOT_INITIALIZED.
     */
    private fun startLoad(resetRouting: Boolean) {
        if (DaroCoreSDK.initAllowed) {
            onAdLoadFail(
                AdLoadError(
                    -2,
                    "Daro.init() must be called before load()",
                    null,
                    0,
                    ErrorFactory.createError(
                        DaroError, DaroErrorCode.NOT_INITIALIZED,
                        "Daro.init() must be called before load()"
                    )
                )
            )
            return
        }
        if (isLoading) {
            log("Load request ignored - already loading")
            return
        }

        isLoading = true
        destroyed = false
        retryAttempt = 0
        if (resetRouting) {
            resetRequest()
        }

        launchAttempt()
    }

    /**
     * routeMediation runs on the calling thread, then prepareAttempt and loadAdOnceInternal run in
     * order on the loader's scope, so no attempt loads before its route is prepared.
     */
    private fun launchAttempt() {
        log("Loading attempt #${retryAttempt}")
        routeMediation()
        coroutineScope.launch {
            prepareAttempt()
            loadAdOnceInternal()
        }
    }

    /**
     * isLoading is cleared only on success or on a delivered failure, so each attempt must end in
     * onAdLoadSuccess or onAdLoadFail, or later load() calls are ignored.
     */
    abstract suspend fun loadAdOnceInternal()
}
