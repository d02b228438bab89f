/*
 * Runs SDK startup in a fixed sequence: it obtains a shared ad unit cache, restores that cache on
 * the IO dispatcher, installs the fallback and routing policy sources on DaroCoreSDK, sets up
 * remote event logging, and then waits for every adapter's mediation init. Once the adapters
 * finish and any COPPA status has been pushed to the collected networks, it sets the caller's
 * initStatus ref to true. The init API call is launched afterwards in the coordinator's scope and
 * is not awaited, so start returns without it. The routing policy is worked out again on each
 * request from the cache's current policy.
 */
package droom.daro.mediation.sdk.init

import android.app.Application
import droom.daro.DaroCoreSDK
import droom.daro.SDKConfig
import droom.daro.core.data.database.AdEventLogDatabase
import droom.daro.core.data.database.AdUnitInfoDatabase
import droom.daro.core.routing.MediationReadiness
import droom.daro.core.routing.RoutingPolicy
import droom.daro.mediation.sdk.adapters.NetworkCollector
import droom.daro.mediation.sdk.adevents.AdEventLogStartup
import droom.daro.mediation.sdk.adevents.InitReporter
import droom.daro.mediation.sdk.adevents.RemoteAdEventLogger
import droom.daro.mediation.sdk.cache.AdUnitCache
import droom.daro.mediation.sdk.cache.CacheRestorer
import droom.daro.mediation.sdk.keys.InitApiLambda
import droom.daro.mediation.sdk.keys.InitCoordinator
import droom.daro.mediation.sdk.keys.SdkFactory
import droom.daro.mediation.sdk.loader.AdLoaderFactory
import droom.daro.mediation.sdk.log.DaroLogger2
import droom.daro.mediation.sdk.consent.ConsentState
import droom.daro.mediation.sdk.routing.RoutingPolicyNormalizer
import droom.daro.mediation.sdk.storage.PreferenceStore
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SdkInitializer(
    private val application: Application,
    private val platform: AdLoaderFactory,
    private val config: SDKConfig,
    private val initStatus: Ref.BooleanRef,
) {
    suspend fun start() {
        // Shared ad unit cache, created once under the companion's lock.
        val adUnitCache = AdUnitCache.instance ?: synchronized(AdUnitCache) {
            // The second null check inside the lock stops two callers that both saw null from each
            // building a cache.
            AdUnitCache.instance ?: AdUnitCache(
                AdUnitInfoDatabase.getInstance(application),
                PreferenceStore(application.applicationContext)
            ).also { AdUnitCache.instance = it }
        }

        val initCoordinator = InitCoordinator(application, adUnitCache)

        // Suspends until the restore block finishes on the IO dispatcher, so restoring is complete
        // before the policy sources below are installed.
        withContext(Dispatchers.IO, CacheRestorer(adUnitCache))

        DaroCoreSDK.fallbackPolicySource = SdkFactory.create(application, adUnitCache, initCoordinator)
        DaroCoreSDK.setRoutingPolicySource { resolveRoutingPolicy(adUnitCache) }

        val platformName = platform.logName
        RemoteAdEventLogger.mediationPlatformName = platformName
        RemoteAdEventLogger.application = application
        RemoteAdEventLogger.adEventLogDao = AdEventLogDatabase.getInstance(application).adEventLogDao()
        RemoteAdEventLogger.enabled = true

        // Launched in a fresh main scope and not awaited, so start carries on without waiting for
        // it.
        MainScope().launch(block = AdEventLogStartup())

        RemoteAdEventLogger.logEvent("client_sdk_init_start")

        val mediationStart = System.currentTimeMillis()
        DaroCoreSDK.awaitAdaptersInit(DaroCoreSDK.adapters.values, application, config)
        // Holds elapsed milliseconds, not a timestamp: a start at 1000 and an end at 1350 store
        // 350.
        InitReporter.startTime = System.currentTimeMillis() - mediationStart

        // Skipped entirely when no COPPA status is set.
        ConsentState.coppaStatus?.let { status ->
            NetworkCollector.collectNetworks(DaroCoreSDK.adapters.values).forEach { network ->
                network.applyCoppaStatus(application, status)
            }
        }

        DaroLogger2.logWithTag("DARO SDK", "[Daro-init] SDK init SUCCESS — gated on mediation init complete (init API not awaited)")
        initStatus.element = true

        DaroLogger2.logWithTag("DARO SDK", "[Daro-init] Triggering init API asynchronously (cache refresh only, not awaited)")
        initCoordinator.appContext = application.applicationContext
        // Launches only when there is no job or the previous one is no longer active, so repeated
        // starts don't run two init API calls at once.
        if (initCoordinator.job == null || !initCoordinator.job!!.isActive) {
            initCoordinator.job = initCoordinator.scope.launch(block = InitApiLambda(initCoordinator, application))
        }
    }

    private fun resolveRoutingPolicy(adUnitCache: AdUnitCache): RoutingPolicy? {
        // Narrows the cached policy to the mediations that are ready now.
        val cachedPolicy = adUnitCache.routingPolicy ?: return null
        return RoutingPolicyNormalizer.policyForReadySet(cachedPolicy, MediationReadiness.readyMediations())
    }
}
