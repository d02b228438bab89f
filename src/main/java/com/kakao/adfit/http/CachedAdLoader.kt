/*
 * Adds a per-ad-unit cache and a request gate to AdLoader. requestAd tries a cached bid first and
 * falls back to the network. fetchAd goes to the network only when canLoad allows it; otherwise it
 * falls back to any cached bid, one-time bids included. loadBid stores bids whose expiresAt is
 * positive. The response and error callbacks pass trackers or retry-after delays to the shared
 * RequestCondition.
 */
package com.kakao.adfit.http

import com.kakao.adfit.ads.AdError
import com.kakao.adfit.view.NetworkLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 캐시를 사용하는 로더 공통 로직을 제공합니다.
 */
internal abstract class CachedAdLoader(
    name: String,
    adTypeName: String,
    adUnitId: String,
    coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
    private val cacheStore: ItemStore?,
    private val requestCondition: RequestCondition,
) : AdLoader(
    adRequestUrl = name,
    adTypeName = adTypeName,
    adUnitId = adUnitId,
    coroutineScope = coroutineScope
) {
    /**
     * Returns null when there is no store or no usable bid, so callers can fall through to the
     * network or to an error.
     */
    open suspend fun loadCachedAd(retrieve: Boolean = true): AdLoadResult? {
        val store = cacheStore ?: return null
        val bid = store.get(adUnitId) ?: return null

        // 만료된 캐시는 저장소에서 바로 정리합니다.
        if (bid.isExpired) {
            // Removal is keyed by both the ad unit and the bid id.
            store.remove(adUnitId, bid.id)
            return null
        }

        // 일회성 캐시는 retrieve=true 요청에서 사용하지 않습니다.
        if (bid.isOneTime && retrieve) {
            return null
        }

        if (NetworkLogger.isDebugEnabled) {
            NetworkLogger.d("$adTypeName is cached. [id = ${bid.id}] [dsp = ${bid.dspId}]")
        }

        // convert reports whether the bid could be prepared; a bid that fails is removed from the
        // store before the NO_AD error is returned.
        val converted = bid.convert()

        if (!converted) {
            store.remove(adUnitId, bid.id)
            return createErrorResponse(AdError.NO_AD.errorCode, "Preparing failed.")
        }

        return createModelResponse(bid, "Cached $adTypeName is loaded. [id = ${bid.id}] [dsp = ${bid.dspId}]")
    }

    override suspend fun requestAd(timeoutMillis: Int): Any? {
        // A non-null cached result, which can be an error response, stops the network request.
        loadCachedAd(true)?.let { return it }
        return super.requestAd(timeoutMillis)
    }

    override suspend fun fetchAd(timeoutMillis: Int): Any? {
        return if (canLoad()) {
            super.fetchAd(timeoutMillis)
        } else {
            // Passing false lets one-time cached bids serve as the fallback while requests are
            // blocked.
            loadCachedAd(false) ?: createErrorResponse(AdError.NO_AD.errorCode, "Request is blocked.")
        }
    }

    open fun canLoad(): Boolean =
        !requestCondition.isOwnerDestroyed && !requestCondition.isLoading

    override fun ensureAlive() {
        requestCondition.validate()
    }

    override suspend fun loadBid(bid: ItemData) {
        // Bids with an expiresAt of zero or less are not cached.
        if (bid.expiresAt > 0L) {
            cacheStore?.put(adUnitId, bid)
        }
    }

    override fun onResponse(response: AdSuccess) {
        requestCondition.update(response.meta?.trackers)
    }

    override fun onLoadError(error: AdFailure) {
        // NO_AD takes trackers from the error's extra metadata; other errors update the condition
        // with their retry-after delay when one is present.
        if (error.error == AdError.NO_AD) {
            error.extra?.let { meta ->
                requestCondition.update(meta.trackers)
            }
        } else {
            error.retryAfter?.let { retryAfterMillis ->
                requestCondition.update(retryAfterMillis)
            }
        }
    }
}
