/*
 * Fetches the init response and loads it into the shared AdUnitCache, with a fallback path for
 * failures. A successful fetch updates the cache and returns success. On failure, a retryable
 * strategy with an available cache gives an immediate failure result, and a retry then runs on
 * this class's own IO scope. Otherwise the retry runs inline: on success it updates the cache, and
 * on failure it hands the cache to CacheRestorer before mapping the failure.
 */
package droom.daro.mediation.sdk.keys

import android.app.Application
import android.content.Context
import com.skydoves.sandwich.ApiResponse
import droom.daro.core.data.network.model.InitResponseDto
import droom.daro.mediation.sdk.adevents.InitResponseMapper
import droom.daro.mediation.sdk.cache.AdUnitCache
import droom.daro.mediation.sdk.cache.AdUnitCacheUpdater
import droom.daro.mediation.sdk.cache.CacheRestorer
import droom.daro.mediation.sdk.continuation.InitFetcher
import droom.daro.mediation.sdk.log.DaroLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class InitCoordinator(
    application: Application,
    private val cache: AdUnitCache,
) {
    private val initApi = InitFetcher()
    /**
     * SupervisorJob keeps a failed background retry from cancelling the scope, so later retries
     * can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Volatile private var job: Job? = null
    @Volatile private var appContext: Context = application.applicationContext

    suspend fun initialize(params: FetchParams): FetchResult {
        val result = initApi.fetchInit(params)

        return when (result) {
            is ApiResponse.Success -> {
                // The updater is built only for its side effect on the cache and its value is
                // discarded; it runs on the IO dispatcher.
                withContext(Dispatchers.IO) { AdUnitCacheUpdater(cache, result.data) }
                // The status is always reported as 200 here, not taken from the HTTP response.
                FetchResult(true, 200, InitResponseMapper.toServerInitResponse(result.data))
            }

            is ApiResponse.Failure<*> -> {
                val strategy = InitFetcher.toRetryStrategy(result)

                // Both conditions are needed: a NoRetry strategy or an unavailable cache falls
                // through to the blocking retry below.
                if (cache.isCacheAvailable && strategy !is NoRetry) {
                    // Answer from the cached data now and refresh it in the background.
                    DaroLog.DaroLogger2.logWithTag("DARO SDK", "Init API failed but cache available. Starting background retry.")
                    scope.launch { retryInitInBackground(params, strategy) }
                    // The caller still receives a failure result even though the cache can serve
                    // requests meanwhile.
                    FetchResultMapper.toFetchResult(result)
                } else {
                    // This retry starts at attempt 1 and is given the original failure.
                    val retryResult = initApi.retryInit(params, strategy, 1, failure = result)

                    when (retryResult) {
                        is ApiResponse.Success -> {
                            withContext(Dispatchers.IO) { AdUnitCacheUpdater(cache, retryResult.data) }
                            FetchResult(true, 200, InitResponseMapper.toServerInitResponse(retryResult.data))
                        }

                        is ApiResponse.Failure<*> -> {
                            withContext(Dispatchers.IO) { CacheRestorer(cache) }
                            FetchResultMapper.toFetchResult(retryResult)
                        }
                    }
                }
            }
        }
    }

    internal suspend fun retryInitInBackground(
        params: FetchParams,
        strategy: BackoffPolicy,
    ) {
        // No failure is passed in, and a failed background retry is dropped silently, leaving the
        // cache unchanged.
        val result = initApi.retryInit(params, strategy, 1, null)
        if (result is ApiResponse.Success) {
            withContext(Dispatchers.IO) { AdUnitCacheUpdater(cache, result.data) }
            DaroLog.DaroLogger2.logWithTag("DARO SDK", "Init API background retry succeeded. Updated with latest data.")
        }
    }


}
