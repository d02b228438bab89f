/*
 * Loads ads for units whose route comes from the mediation config. routeMediation validates the
 * format and picks the route config once per load chain. prepareAttempt waits for routing
 * readiness and selects the concrete mediation, then loadAdOnceInternal builds that mediation's
 * loader and starts it with this object as listener. Results return through the base class, which
 * retries while getCanLoadAd holds, and resetRequest clears the shared route fields when load()
 * starts fresh.
 */
package droom.daro.loader

import android.content.Context
import droom.daro.DaroCoreSDK
import droom.daro.core.adunit.DaroAdUnit
import droom.daro.core.adunit.DaroDefaultAdUnit
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroAd
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.core.model.DaroMediationType
import droom.daro.core.routing.MediationReadiness
import droom.daro.mediation.sdk.loader.MediationAdLoader as BaseAdapter
import droom.daro.mediation.sdk.keys.AdUnitFormatValidator
import droom.daro.mediation.sdk.config.MediationLoadError as AdLoadError
import droom.daro.mediation.sdk.config.ErrorFactory
import droom.daro.mediation.sdk.config.MediationAdUnitInfo as AdUnitInfo
import droom.daro.mediation.sdk.routing.SelectedMediation
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take

abstract class DaroDefaultAdLoader<T: DaroDefaultAdUnit, Ad: DaroAd<*>, LISTENER: DaroAdLoadListener<in Ad>>(
    private val context: Context,
    private val adUnit: T,
    sendEventLog: Boolean = true
): DaroAdLoader<T, Ad, LISTENER>(context, adUnit, sendEventLog) {
    /**
     * Checked against the cached ad unit type in routeMediation; a mismatch becomes routeError and
     * ends the load.
     */
    internal var requestedFormat: DaroAdUnit.Format = adUnit.format
    @Volatile
    private var routedMediation: DaroMediationType? = null
    @Volatile
    private var requestRoute: SelectedMediation? = null
    /**
     * Set only after a loader is built. While it is null, getCanLoadAd is false, so a failure is
     * delivered without retry.
     */
    internal var internalSingleAdLoader: BaseAdapter? = null
    private var routingStarted = false
    private var routeFallback = false
    private var routeConfig: AdUnitInfo? = null
    private var routeError: AdLoadError? = null

    /**
     * Returns null when no route was selected or the adapter throws; the mediation is marked
     * routed only when a loader comes back.
     */
    internal open fun buildInternalSingleLoader(context: Context, adUnit: T): BaseAdapter? {
        return requestRoute()?.let { route ->
            try {
                DaroCoreSDK.getAdapter(route.mediation).buildInternalSingleLoader(
                    context = context,
                    adUnit = adUnit,
                    mediationAdUnitId = route.mediationAdUnitId,
                    sequenceId = route.adUnitSeqId
                )
            } catch (e: Exception) {
                null
            }?.also {
                markRouted(route.mediation)
            }
        }
    }

    /**
     * A load with no selected route config, including one served only by the fallback route, is
     * never retried.
     */
    override fun getCanLoadAd(): Boolean {
        return internalSingleAdLoader != null && routeConfig != null
    }

    override fun getShouldRefreshWhenImpressionFailed(): Boolean {
        return getRoutedMediation()?.let { DaroCoreSDK.getAdapter(it).shouldRefreshWhenImpressionFailed } ?: false
    }

    final override suspend fun loadAdOnceInternal() {
        routeError?.let {
            it.terminal = true
            onAdLoadFail(it)
            return
        }

        val loader = buildInternalSingleLoader(context, adUnit)
        if (loader == null) {
            onAdLoadFail(
                AdLoadError(
                    -1,
                    "Ad loader initialization failed",
                    null,
                    0,
                    ErrorFactory.createError(
                        DaroError, DaroErrorCode.INITIALIZATION_FAILED,
                        "Ad loader initialization failed"
                    )
                )
            )
            return
        }

        internalSingleAdLoader = loader
        // This loader receives the load result and runs the base class's logging and retry
        // handling; the second listener feeds click and impression logs.
        loader.loadAd(this, adEventListenerForEventLog)
    }

    internal fun markRouted(mediation: DaroMediationType) {
        routedMediation = mediation
    }

    override fun getRoutedMediation(): DaroMediationType? = routedMediation

    override suspend fun prepareAttempt() {
        if (routeError != null) return

        requestRoute?.let { route ->
            // Keep the current route unless its mediation reports it is not ready.
            if (MediationReadiness.isReady(route.mediation) != false) return

            // Dropping the route also drops its mediation and loader, so a new route is selected
            // below and a new loader is built for it.
            requestRoute = null
            routedMediation = null
            internalSingleAdLoader = null
        }

        val selectRoute: suspend () -> Unit = {
            requestRoute = DaroCoreSDK.mediationConfigLoader.awaitSelectedMediation(
                adUnitKey = adUnit.adUnitKey,
                adUnitInfo = routeConfig,
                usedRoute = requestRoute,
                routeFallback = routeFallback
            )
        }
        // currentRouting holds a boolean readiness value. While it is false the coroutine suspends
        // until it turns true, and destroy() cancelling the scope ends that wait.
        val readyState = DaroCoreSDK.currentRouting
        if (readyState.value) {
            selectRoute()
        } else {
            // Wait for the SDK to become ready, then select the route once.
            readyState.filter { it }.take(1).collect { selectRoute() }
        }
    }

    internal fun requestRoute(): SelectedMediation? = requestRoute

    override fun resetRequest() {
        routingStarted = false
        routeFallback = false
        routeConfig = null
        routeError = null
        requestRoute = null
        routedMediation = null
    }

    /**
     * Runs synchronously before the attempt's coroutine; a format error is not reported here but
     * stored for loadAdOnceInternal to report.
     */
    override fun routeMediation() {
        if (routingStarted) return

        routingStarted = true
        val configLoader = DaroCoreSDK.mediationConfigLoader
        val info = configLoader.cachedAdUnitInfo(adUnit.adUnitKey)
        routeError = AdUnitFormatValidator.validateFormat(requestedFormat, info?.type)
        if (routeError != null) {
            return
        }
        routeConfig = configLoader.selectRoute(
            adUnitKey = adUnit.adUnitKey,
            adUnitInfo = info
        )
        // A fallback route is only used when no route config was selected.
        routeFallback = routeConfig == null && configLoader.hasFallback(adUnit.adUnitKey, info)
    }
}
