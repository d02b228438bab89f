/*
 * Wraps a list of native ad models as a cached registry item and keeps only those whose images
 * load. convert loads every model's images concurrently and, if at least one succeeds, replaces
 * the model list and fills the model-to-container map before setting prepared. createBinder2
 * relies on that earlier success and pairs the first surviving model with its container. Expiry
 * and consumption are reported when any model flags them, and never for an empty list.
 */
package com.kakao.adfit.nativeads

import android.content.Context
import com.kakao.adfit.ads.na.AdFitNativeAdBinder
import com.kakao.adfit.ads.na.AdFitNativeAdRequest
import com.kakao.adfit.ads.na.NativeAdBinderImpl
import com.kakao.adfit.ads.na.NativeAdImageContainer
import com.kakao.adfit.ads.na.NativeAdModel
import com.kakao.adfit.http.AdItemRegistry
import com.kakao.adfit.http.ItemData
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

public class PreparedNativeAd(
    private val context: Context,
    id: String,
    dspId: String,
    private var models: List<NativeAdModel>,
    private val timeoutMillis: Long,
) : AdItemRegistry.CachedItem(id, dspId, timeoutMillis), ItemData {

    public val isPrepared: Boolean
        get() = prepared

    private var prepared = false

    override fun getTimeout(): Long = timeoutMillis

    private var imageContainers: Map<NativeAdModel, NativeAdImageContainer> = emptyMap()

    override fun isExpired(): Boolean {
        if (models.isEmpty()) return false
        return models.any { it.status().expiry().isSet() }
    }

    override fun isConsumed(): Boolean {
        if (models.isEmpty()) return false
        return models.any { it.status().consumption().isSet() }
    }

    /**
     * Once prepared, this returns true without loading again, so repeated calls keep the filtered
     * models and containers.
     */
    override suspend fun convert(): Boolean {
        if (isPrepared) return true
        return coroutineScope {
            // MODEL -> IMAGECONTAINER 변환
            val data = models.map {
                async {
                    val container = NativeAdImageContainer(context)
                    // Only the first value the load flow emits is used, and a null counts as a
                    // failure, the same as false.
                    val loaded = container.load(it).first()
                    if (loaded == true) {
                        return@async it to container
                    }
                    return@async null
                }
            }.awaitAll().filterNotNull()
            if (data.isEmpty()) {
                prepared = false
                return@coroutineScope false
            }
            // For three models where only the second fails, models becomes the first and third in
            // their original order.
            models = data.map { it.first }
            // If two models compare equal, toMap keeps only the container of the later pair.
            imageContainers = data.toMap()
            prepared = true
            true
        }
    }

    public fun createBinder2(
        request: AdFitNativeAdRequest,
    ): AdFitNativeAdBinder {
        if (!isPrepared) {
            throw IllegalStateException("createBinder() called before successful prepare().")
        }
        // item 생성 첫번째 광고 모델 사용
        val model = models.firstOrNull()
            ?: throw IllegalStateException("No valid ad model available. Models list is empty.")
        // 첫번째 이미지 컨테이너 매칭
        val container = imageContainers[model]
            ?: throw IllegalStateException("Image container missing for the first ad model.")
        
        // The binder gets the same model instance used as the map key, so the container lookup
        // above matches it.
        return NativeAdBinderImpl(request, model, container)
    }
}
