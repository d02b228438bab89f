/*
 * Declares the suspending remote calls the ad SDK makes. It loads native, video and banner ads,
 * and it reports impressions, clicks, generic ad events and video progress. Each load returns a
 * typed result object and each report returns a Boolean.
 */
package droom.daro.ad.repository

import android.content.Context
import droom.daro.ad.DaroPrivacySignals
import droom.daro.ad.banner.DaroBannerPosition
import droom.daro.ad.core.model.DaroAdType
import droom.daro.ad.nativead.internal.DaroNativeRenderCapability
import droom.daro.ad.repository.model.AdInfo
import droom.daro.ad.repository.model.BannerAdResult
import droom.daro.ad.repository.model.NativeAdResult
import droom.daro.ad.repository.model.VideoAdResult

internal interface DaroRemoteRepository {

    /**
     * By default this ignores capability and calls the two-argument overload, so implementers must
     * supply that one.
     */
    suspend fun loadNativeAd(
        context: Context,
        adUnitId: String,
        capability: DaroNativeRenderCapability,
    ): NativeAdResult = loadNativeAd(context, adUnitId)

    suspend fun loadNativeAd(
        context: Context,
        adUnitId: String,
    ): NativeAdResult

    /**
     * When rewarded is omitted it is false, so a plain call loads a non-rewarded video.
     */
    suspend fun loadVideoAd(
        context: Context,
        adUnitId: String,
        rewarded: Boolean = false,
    ): VideoAdResult

    /**
     * When position is omitted it is UNKNOWN.
     */
    suspend fun requestBannerAd(
        context: Context,
        adUnitId: String,
        width: Int,
        height: Int,
        position: DaroBannerPosition = DaroBannerPosition.UNKNOWN,
    ): BannerAdResult

    suspend fun reportImpression(
        context: Context,
        adUnitId: String,
        adType: DaroAdType,
        adInfo: AdInfo,
        privacySignals: DaroPrivacySignals,
    ): Boolean

    suspend fun reportClick(
        context: Context,
        adUnitId: String,
        adType: DaroAdType,
        adInfo: AdInfo,
        privacySignals: DaroPrivacySignals,
    ): Boolean

    /**
     * Every event field, including the properties, schema version and timestamp, is passed as a
     * string. Unlike impression and click reports, this call takes no privacy signals.
     */
    suspend fun reportAdEvent(
        context: Context,
        adUnitId: String,
        impId: String,
        adFormat: String,
        eventName: String,
        eventProperties: String,
        eventSchemaVersion: String,
        clientEventTimestamp: String,
    ): Boolean

    /**
     * The progress status and timestamp are strings, and privacy signals travel with them as in
     * impression and click reports.
     */
    suspend fun reportVideoProgressEvent(
        context: Context,
        adUnitId: String,
        impId: String,
        progressStatus: String,
        clientEventTimestamp: String,
        privacySignals: DaroPrivacySignals,
    ): Boolean
}
