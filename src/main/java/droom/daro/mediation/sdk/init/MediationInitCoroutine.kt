/*
 * Performs the mediation-side startup: builds or reuses the shared ad unit cache, refreshes it on
 * the IO dispatcher, then wires the init API and a routing policy source into DaroCoreSDK. It then
 * sets up the static event logger, initializes and times all registered adapters, and applies any
 * known COPPA status. Only then does it set initState true and launch the init API request without
 * awaiting it.
 */
package droom.daro.mediation.sdk.init

import android.app.Application
import droom.daro.DaroCoreSDK
import droom.daro.SDKConfig
import droom.daro.core.data.database.AdEventLogDatabase
import droom.daro.core.data.database.AdUnitInfoDatabase
import droom.daro.core.routing.MediationReadiness
import droom.daro.core.routing.RoutingPolicy
import droom.daro.mediation.sdk.bidding.AdNetworkSorter
import droom.daro.mediation.sdk.cache.AdUnitInfoCache
import droom.daro.mediation.sdk.consent.CoppaConsent
import droom.daro.mediation.sdk.eventlog.AdEventLogger
import droom.daro.mediation.sdk.eventlog.InitReporter
import droom.daro.mediation.sdk.initapi.InitApiFactory
import droom.daro.mediation.sdk.initapi.InitCoordinator
import droom.daro.mediation.sdk.logging.Logger2
import droom.daro.mediation.sdk.platform.MediationAdapter
import droom.daro.mediation.sdk.preference.PrivacyPreferences
import droom.daro.mediation.sdk.routing.PolicyResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class MediationInitCoroutine(
    private val application: Application,
    private val platform: MediationAdapter,
    private val config: SDKConfig,
    private val initState: Ref.BooleanRef
) : suspend (CoroutineScope) -> Unit {
    private fun resolveRoutingPolicy(cache: AdUnitInfoCache): RoutingPolicy? {
        // Null when the cache holds no routing policy; otherwise the policy goes to PolicyResolver
        // together with the mediations currently reported ready.
        return cache.routingPolicy?.let { PolicyResolver.singleReadyPolicy(it, MediationReadiness.readyMediations()) }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // Lazily create the shared cache with double-checked locking
        val cache = AdUnitInfoCache.instance ?: synchronized(AdUnitInfoCache.Companion) {
            // The second check inside the lock stops two racing callers from each building a
            // cache.
            AdUnitInfoCache.instance ?: AdUnitInfoCache(
                AdUnitInfoDatabase.getInstance(application),
                PrivacyPreferences(application.applicationContext)
            ).also { AdUnitInfoCache.instance = it }
        }
        val sdkInitializer = InitCoordinator(
            application, cache
        )
        // This suspends until the refresh finishes, so the init API and routing source installed
        // below see refreshed data.
        withContext(Dispatchers.IO) { cache.refreshAdUnitInfo() }
        DaroCoreSDK.initApi = InitApiFactory.create(application, cache, sdkInitializer)
        DaroCoreSDK.setRoutingPolicySource { resolveRoutingPolicy(cache) }

        // Set up the event logger for this mediation platform
        val logName = platform.getLogName()
        AdEventLogger.mediationPlatformName = logName
        AdEventLogger.application = application
        AdEventLogger.adEventLogDao = AdEventLogDatabase.getInstance(application).adEventLogDao()
        AdEventLogger.isInitialized = true
        // Uploading pending events runs in a fresh main-thread scope and is not awaited, so
        // startup continues meanwhile.
        MainScope().launch { AdEventLogger.uploadPendingEvents() }
        AdEventLogger.logEvent("client_sdk_init_start")

        val startTime = System.currentTimeMillis()
        val adapters = DaroCoreSDK.adapters.values
        DaroCoreSDK.initAdapters(adapters, application, config)
        // Wall-clock time of adapter initialization; a start of 1000 ms and end of 1450 ms records
        // 450.
        InitReporter.elapsedMillis = System.currentTimeMillis() - startTime

        // Apply a known COPPA status to every adapter
        val coppaStatus = CoppaConsent.status
        // A null status skips sorting and the loop entirely.
        if (coppaStatus != null) {
            val sortedAdapters = AdNetworkSorter.sort(DaroCoreSDK.adapters.values)
            for (adapter in sortedAdapters) {
                adapter.applyCoppaStatus(application, coppaStatus)
            }
        }
        Logger2.log(
            "DARO SDK",
            "[Daro-init] SDK init SUCCESS — gated on mediation init complete (init API not awaited)"
        )
        initState.element = true
        Logger2.log(
            "DARO SDK",
            "[Daro-init] Triggering init API asynchronously (cache refresh only, not awaited)"
        )
        sdkInitializer.context = application.getApplicationContext()
        val active = sdkInitializer.job
        // Launches only when no job exists or the last one is no longer active, so repeated runs
        // don't stack concurrent requests.
        if (active == null || !active.isActive) {
            sdkInitializer.job = sdkInitializer.scope.launch { sdkInitializer.requestInitApi(application) }
        }
    }
}
