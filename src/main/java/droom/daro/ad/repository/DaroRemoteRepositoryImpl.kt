/*
 * Loads banner, native and fullscreen ads through an RTB request, and reports ad events,
 * impressions, clicks and video progress to the same ad server. Each ad load turns format
 * parameters into a request input and builds the request body on the IO dispatcher. A debug
 * fixture can replace the network; otherwise a Retrofit call is enqueued and its callback resumes
 * the suspended caller. Responses are classified as success, no fill, invalid or network failure,
 * and only a decoded success goes on to bid selection and mapping into the format's result. The
 * reporting methods assemble shared device and app parameters and resolve to whether the server
 * answered successfully, while the Retrofit client is built lazily with its base URL fixed by the
 * first call that reaches the API.
 */
package droom.daro.ad.repository

import android.content.Context
import android.os.Build
import com.cynetia.rtbcore.request.DaroAdRequest
import com.cynetia.rtbcore.request.DaroAdRequestBuildError
import com.cynetia.rtbcore.request.DaroAdRequestInput
import com.safedk.android.internal.partials.AppLovinNetworkBridge
import droom.daro.ad.DaroPrivacySignals
import droom.daro.ad.DaroSdk
import droom.daro.ad.banner.DaroBannerPosition
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.core.model.DaroAdType
import droom.daro.ad.debug.DaroLogger
import droom.daro.ad.debug.DaroRuntimeDebugHooks
import droom.daro.ad.nativead.internal.DaroNativeRenderCapability
import droom.daro.ad.network.DaroAdApi
import droom.daro.ad.network.DaroRtbAdRequestFactory
import droom.daro.ad.network.DaroRtbResponseMapper
import droom.daro.ad.network.DaroRtbSelectionResult
import droom.daro.ad.network.DaroVideoProgressEventContract
import droom.daro.ad.network.model.DaroAdResponse
import droom.daro.ad.network.requestAd
import droom.daro.ad.repository.model.AdInfo
import droom.daro.ad.repository.model.BannerAdResult
import droom.daro.ad.repository.model.NativeAdResult
import droom.daro.ad.repository.model.VideoAdResult
import droom.daro.ad.util.DeviceInfoUtil
import droom.daro.bid.remote.buildRequestBodyCoroutine
import droom.daro.bid.remote.EventBaseParams
import droom.daro.bid.remote.HttpLoggingInterceptor2
import droom.daro.bid.remote.adIdFetchCoroutine
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Repository implementation backed by Retrofit and RTB request building.
 */
internal class DaroRemoteRepositoryImpl(
    private val apiKey: String,
    testMode: Boolean = false,
) : DaroRemoteRepository {
    /**
     * Shared JSON instance, used by the Retrofit converter and passed to the response classifier,
     * so both decode with the settings applied in configureJson.
     */
    private val json = Json {
        configureJson(this)
    }

    /**
     * Kept as a Lazy object rather than a delegate so that api(context) can ask isInitialized()
     * and adjust the base URL before the first build.
     */
    private val retrofitLazy = lazy { createRetrofit() }
    /**
     * Delegates to createApi, whose first access forces retrofitLazy and so reads adServerUrl at
     * that moment.
     */
    private val api by lazy { createApi() }

    /** The ad server: the manifest setting read with the first request's context, else the SDK's host. */
    @Volatile
    private var adServerUrl = "https://api.adserver.example/"

    /**
     * Every network method goes through this accessor rather than reading api directly, since this
     * is the only place the server URL can be chosen from a Context.
     */
    private fun api(context: Context): DaroAdApi {
        // The override must run before api is touched. Once retrofitLazy is initialized, the base
        // URL is fixed inside Retrofit, so later contexts have no effect. A null lookup keeps the
        // current value.
        if (!retrofitLazy.isInitialized()) adServerUrl = daroAdServerUrl(context) ?: adServerUrl
        return api
    }

    /**
     * Builds the per-format request inputs, each stamped with the app key and the testMode flag
     * given at construction.
     */
    internal val requestFactory = DaroRtbAdRequestFactory(appKey = apiKey, testMode = testMode)

    /**
     * Outcome of building an RTB request body. Callers here only look for Success; any Failure,
     * whatever its error, becomes INTERNAL_ERROR in the format's result.
     */
    internal sealed class DaroRtbRequestBodyBuildResult {
        data class Success(
            val request: DaroAdRequest,
            val privacySignals: DaroPrivacySignals,
        ) : DaroRtbRequestBodyBuildResult()

        data class Failure(
            val error: DaroAdRequestBuildError,
        ) : DaroRtbRequestBodyBuildResult()
    }

    /**
     * Banner flow: an input built from size and position, a body built off the caller's thread, an
     * optional fixture, then a network call whose classified response is mapped by
     * mapBannerResponse.
     */
    override suspend fun requestBannerAd(
        context: Context,
        adUnitId: String,
        width: Int,
        height: Int,
        position: DaroBannerPosition,
    ): BannerAdResult {
        val input = requestFactory.bannerInput(
            adUnitId,
            width,
            height,
            position,
        )
        // Body building runs on Dispatchers.IO, and the calling coroutine continues on its own
        // dispatcher afterwards.
        val requestResult = withContext(Dispatchers.IO) {
            buildRequestBodyCoroutine(context, input)
        }

        // A safe cast rather than a when, so a Failure or any other result returns INTERNAL_ERROR
        // without reaching the network.
        val buildResult = requestResult as? DaroRtbRequestBodyBuildResult.Success
            ?: return BannerAdResult.Error(DaroAdError.INTERNAL_ERROR)

        // When the debug hooks supply a fixture for this width and height, it is mapped exactly
        // like a server body and no HTTP request is made. The privacy signals still come from the
        // built request.
        DaroRuntimeDebugHooks.bannerFixtureResponse(width, height)?.let { fixtureResponse ->
            DaroLogger.debug(
                TAG,
                "Using raw VAST banner fixture response adUnitId=$adUnitId",
            )
            return mapBannerResponse(
                response = fixtureResponse,
                input = input,
                privacySignals = buildResult.privacySignals,
            )
        }

        // Creating the call does not send it; the request runs only when enqueued below, so
        // logging its URL first has no side effect.
        val call = api(context).requestAd(buildResult.request)
        logAdRequestUrl("banner", input, call)

        // Bridges the asynchronous callback into this suspend function: exactly one of onResponse
        // or onFailure resumes the continuation, once, with the result.
        return suspendCancellableCoroutine { continuation ->
            AppLovinNetworkBridge.retrofitCall_enqueue(call, object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>,
                ) {
                    // Status and body are classified once, so the log line and the error mapping
                    // below see the same outcome.
                    val classification = DaroAdHttpResponseClassifier.classify(response = response, json = json)
                    logAdResponseStatus("banner", response, classification)
                    // Worked cases: NoFill gives NO_FILL, Invalid gives INVALID_RESPONSE and
                    // NetworkFailure gives NETWORK_ERROR. Only Success gives null and continues.
                    val errorType = toAdErrorOrNull(classification)
                    if (errorType != null) {
                        continuation.resume(BannerAdResult.Error(errorType))
                        return
                    }
                    // This cast cannot fail, because toAdErrorOrNull returns null only for
                    // Success.
                    val body = (classification as DaroAdHttpResponse.Success).body
                    continuation.resume(
                        mapBannerResponse(
                            response = body,
                            input = input,
                            privacySignals = buildResult.privacySignals,
                        ),
                    )
                }

                // Transport failures such as timeouts or lost connectivity all become
                // NETWORK_ERROR; the throwable itself is not kept.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    continuation.resume(BannerAdResult.Error(DaroAdError.NETWORK_ERROR))
                }
            })
        }
    }

    /**
     * Overload that sets the render capability to IMAGE_ONLY.
     */
    override suspend fun loadNativeAd(
        context: Context,
        adUnitId: String,
    ): NativeAdResult = loadNativeAd(context, adUnitId, DaroNativeRenderCapability.IMAGE_ONLY)

    /**
     * Same flow as the banner load, but the capability shapes the request input and decides which
     * fixture kind is used. A success also carries the request input.
     */
    override suspend fun loadNativeAd(
        context: Context,
        adUnitId: String,
        capability: DaroNativeRenderCapability,
    ): NativeAdResult {
        val input = requestFactory.nativeInput(
            adUnitId,
            capability,
        )
        val requestResult = withContext(Dispatchers.IO) {
            buildRequestBodyCoroutine(context, input)
        }

        // requireBuildSuccessOrNative is only a safe cast to Success, so this check behaves like
        // the banner one: any non-success result gives INTERNAL_ERROR.
        val buildResult = requestResult.requireBuildSuccessOrNative() ?: return NativeAdResult.Error(DaroAdError.INTERNAL_ERROR)

        // Only PREBID_VAST asks the debug hook for a video fixture; every other capability asks
        // for a non-video one.
        DaroRuntimeDebugHooks.nativeFixtureResponse(videoRequested = capability == DaroNativeRenderCapability.PREBID_VAST)?.let { fixtureResponse ->
            DaroLogger.debug(
                TAG,
                "Using native fixture response capability=${capability.name} adUnitId=$adUnitId",
            )
            return mapNativeResponse(
                response = fixtureResponse,
                input = input,
                privacySignals = buildResult.privacySignals,
            )
        }

        val call = api(context).requestAd(buildResult.request)
        logAdRequestUrl("native", input, call)
        return suspendCancellableCoroutine { continuation ->
            AppLovinNetworkBridge.retrofitCall_enqueue(call, object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>,
                ) {
                    val classification = DaroAdHttpResponseClassifier.classify(response = response, json = json)
                    logAdResponseStatus("native", response, classification)
                    val errorType = toAdErrorOrNull(classification)
                    if (errorType != null) {
                        continuation.resume(NativeAdResult.Error(errorType))
                        return
                    }
                    val body = (classification as DaroAdHttpResponse.Success).body
                    continuation.resume(
                        mapNativeResponse(
                            response = body,
                            input = input,
                            privacySignals = buildResult.privacySignals,
                        ),
                    )
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    continuation.resume(NativeAdResult.Error(DaroAdError.NETWORK_ERROR))
                }
            })
        }
    }

    /**
     * Fullscreen load for both rewarded and interstitial ads; the flag picks the request input and
     * the format label used in logs.
     */
    override suspend fun loadVideoAd(
        context: Context,
        adUnitId: String,
        rewarded: Boolean,
    ): VideoAdResult {
        // The size sent is taken from the context's display metrics, widthPixels and heightPixels.
        // For example, a 1080 by 2400 screen sends 1080 and 2400.
        val displayMetrics = context.resources.displayMetrics
        val widthDp = displayMetrics.widthPixels
        val heightDp = displayMetrics.heightPixels
        val input = if (rewarded) {
            requestFactory.rewardedInput(
                adUnitId,
                widthDp,
                heightDp,
            )
        } else {
            requestFactory.interstitialInput(
                adUnitId,
                widthDp,
                heightDp,
            )
        }

        // Unlike banner and native, the fixture is checked before the body is built. The fixture
        // path therefore never builds a request and takes its privacy signals from
        // DaroSdk.resolvedPrivacySignals instead.
        DaroRuntimeDebugHooks.fullscreenFixtureResponse(
            adUnitId = adUnitId,
            rewarded = rewarded,
            width = widthDp,
            height = heightDp,
        )?.let { fixtureResponse ->
            DaroLogger.debug(
                TAG,
                "Using fullscreen fixture response format=${if (rewarded) "rewarded" else "interstitial"} adUnitId=$adUnitId",
            )
            return mapVideoResponse(
                response = fixtureResponse,
                input = input,
                privacySignals = DaroSdk.resolvedPrivacySignals(context),
            )
        }

        // Reached only when no fixture is configured; the body is built on IO as in the other
        // loads.
        val requestResult = withContext(Dispatchers.IO) {
            buildRequestBodyCoroutine(context, input)
        }
        // Any non-Success build result ends as INTERNAL_ERROR before a call is created.
        val buildResult = requestResult as? DaroRtbRequestBodyBuildResult.Success
            ?: return VideoAdResult.Error(DaroAdError.INTERNAL_ERROR)

        val call = api(context).requestAd(buildResult.request)
        // The log label is "rewarded" or "interstitial", matching the flag used to choose the
        // input.
        logAdRequestUrl(if (rewarded) "rewarded" else "interstitial", input, call)

        return suspendCancellableCoroutine { continuation ->
            AppLovinNetworkBridge.retrofitCall_enqueue(call, object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>,
                ) {
                    val classification = DaroAdHttpResponseClassifier.classify(response = response, json = json)
                    logAdResponseStatus(if (rewarded) "rewarded" else "interstitial", response, classification)
                    val errorType = toAdErrorOrNull(classification)
                    if (errorType != null) {
                        continuation.resume(VideoAdResult.Error(errorType))
                        return
                    }
                    val body = (classification as DaroAdHttpResponse.Success).body
                    continuation.resume(
                        mapVideoResponse(
                            response = body,
                            input = input,
                            privacySignals = buildResult.privacySignals,
                        ),
                    )
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    continuation.resume(VideoAdResult.Error(DaroAdError.NETWORK_ERROR))
                }
            })
        }
    }

    /**
     * Sends a generic named event with caller-supplied properties, schema version and timestamp.
     * It resolves true only for a successful HTTP status and false on any failure.
     */
    override suspend fun reportAdEvent(
        context: Context,
        adUnitId: String,
        impId: String,
        adFormat: String,
        eventName: String,
        eventProperties: String,
        eventSchemaVersion: String,
        clientEventTimestamp: String,
    ): Boolean {
        // Events for fixture impressions count as sent without a request, so callers see success
        // during fixture runs.
        if (DaroRuntimeDebugHooks.shouldSkipFixtureTracking(impId)) {
            return true
        }
        // Here the privacy signals are resolved from the SDK, while the impression and click
        // reporters take them from the caller.
        val privacySignals = DaroSdk.resolvedPrivacySignals(context)
        val eventBaseParams = buildRequestInfo(
            context = context,
            adUnitId = adUnitId,
            adFormat = adFormat,
            impId = impId,
            privacySignals = privacySignals,
        )
        val call = api(context).reportAdEvent(
            source = eventBaseParams.source,
            impId = eventBaseParams.impId,
            adUnitId = eventBaseParams.adUnitId,
            adFormat = eventBaseParams.adFormat,
            appKey = eventBaseParams.appKey,
            appVersion = eventBaseParams.appVersion,
            sdkVersion = eventBaseParams.sdkVersion,
            os = eventBaseParams.os,
            osVersion = eventBaseParams.osVersion,
            deviceId = eventBaseParams.deviceId,
            deviceType = eventBaseParams.deviceType,
            deviceModel = eventBaseParams.deviceModel,
            language = eventBaseParams.language,
            adId = eventBaseParams.adId,
            eventName = eventName,
            eventProperties = eventProperties,
            eventSchemaVersion = eventSchemaVersion,
            clientEventTimestamp = clientEventTimestamp,
        )

        // Enqueued like the ad loads, but the Boolean is the only outcome and no error detail is
        // returned.
        return suspendCancellableCoroutine { continuation ->
            AppLovinNetworkBridge.retrofitCall_enqueue(call, object : Callback<Unit> {
                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                    // isSuccessful is true for status codes 200 to 299, so a 204 counts as
                    // reported and a 500 gives false.
                    continuation.resume(response.isSuccessful)
                }

                override fun onFailure(call: Call<Unit>, t: Throwable) {
                    continuation.resume(false)
                }
            })
        }
    }

    /**
     * Reports an impression with the bid details from AdInfo, the ad type's width and height, and
     * the burl. It resolves to whether the server answered with a 2xx status.
     */
    override suspend fun reportImpression(
        context: Context,
        adUnitId: String,
        adType: DaroAdType,
        adInfo: AdInfo,
        privacySignals: DaroPrivacySignals,
    ): Boolean {
        if (DaroRuntimeDebugHooks.shouldSkipFixtureTracking(adInfo.impId)) {
            return true
        }
        // adFormat comes from the ad type's formatName, so a given type always reports under the
        // same format.
        val eventBaseParams = buildRequestInfo(
            context = context,
            adUnitId = adUnitId,
            adFormat = adType.formatName,
            impId = adInfo.impId,
            privacySignals = privacySignals,
        )
        // Differs from the click call only by also sending adInfo.burl.
        val call = api(context).reportImpression(
            adFormat = eventBaseParams.adFormat,
            adUnitId = eventBaseParams.adUnitId,
            width = adType.width,
            height = adType.height,
            appKey = eventBaseParams.appKey,
            appVersion = eventBaseParams.appVersion,
            adId = eventBaseParams.adId,
            bidAdId = adInfo.bidAdId,
            bidCurrency = adInfo.bidCurrency,
            bidId = adInfo.bidId,
            bidPrice = adInfo.bidPrice,
            bidderName = adInfo.bidderName,
            impId = eventBaseParams.impId,
            deviceId = eventBaseParams.deviceId,
            deviceModel = eventBaseParams.deviceModel,
            deviceType = eventBaseParams.deviceType,
            os = eventBaseParams.os,
            osVersion = eventBaseParams.osVersion,
            sdkVersion = eventBaseParams.sdkVersion,
            language = eventBaseParams.language,
            source = eventBaseParams.source,
            burl = adInfo.burl,
        )

        return suspendCancellableCoroutine { continuation ->
            AppLovinNetworkBridge.retrofitCall_enqueue(call, object : Callback<Unit> {
                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                    continuation.resume(response.isSuccessful)
                }

                override fun onFailure(call: Call<Unit>, t: Throwable) {
                    continuation.resume(false)
                }
            })
        }
    }

    /**
     * Sends the same parameters as the impression report, minus burl, to the click endpoint.
     * Skipped fixture impressions resolve to true.
     */
    override suspend fun reportClick(
        context: Context,
        adUnitId: String,
        adType: DaroAdType,
        adInfo: AdInfo,
        privacySignals: DaroPrivacySignals,
    ): Boolean {
        if (DaroRuntimeDebugHooks.shouldSkipFixtureTracking(adInfo.impId)) {
            return true
        }
        val eventBaseParams = buildRequestInfo(
            context = context,
            adUnitId = adUnitId,
            adFormat = adType.formatName,
            impId = adInfo.impId,
            privacySignals = privacySignals,
        )
        val call = api(context).reportClick(
            adFormat = eventBaseParams.adFormat,
            adUnitId = eventBaseParams.adUnitId,
            width = adType.width,
            height = adType.height,
            appKey = eventBaseParams.appKey,
            appVersion = eventBaseParams.appVersion,
            adId = eventBaseParams.adId,
            bidAdId = adInfo.bidAdId,
            bidCurrency = adInfo.bidCurrency,
            bidId = adInfo.bidId,
            bidPrice = adInfo.bidPrice,
            bidderName = adInfo.bidderName,
            impId = eventBaseParams.impId,
            deviceId = eventBaseParams.deviceId,
            deviceModel = eventBaseParams.deviceModel,
            deviceType = eventBaseParams.deviceType,
            os = eventBaseParams.os,
            osVersion = eventBaseParams.osVersion,
            sdkVersion = eventBaseParams.sdkVersion,
            language = eventBaseParams.language,
            source = eventBaseParams.source,
        )

        return suspendCancellableCoroutine { continuation ->
            AppLovinNetworkBridge.retrofitCall_enqueue(call, object : Callback<Unit> {
                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                    continuation.resume(response.isSuccessful)
                }

                override fun onFailure(call: Call<Unit>, t: Throwable) {
                    continuation.resume(false)
                }
            })
        }
    }

    /**
     * Reports video playback progress as a generic ad event with a fixed name and schema. This
     * method has no fixture skip, so every call reaches the network.
     */
    override suspend fun reportVideoProgressEvent(
        context: Context,
        adUnitId: String,
        impId: String,
        progressStatus: String,
        clientEventTimestamp: String,
        privacySignals: DaroPrivacySignals,
    ): Boolean {
        // The format is always "video", whichever ad unit produced the progress.
        val eventBaseParams = buildRequestInfo(
            context = context,
            adUnitId = adUnitId,
            adFormat = "video",
            impId = impId,
            privacySignals = privacySignals,
        )
        // DaroVideoProgressEventContract turns the progress status into the event properties,
        // while the event name and the schema version "v1" are fixed here.
        val call = api(context).reportAdEvent(
            source = eventBaseParams.source,
            impId = eventBaseParams.impId,
            adUnitId = eventBaseParams.adUnitId,
            adFormat = eventBaseParams.adFormat,
            appKey = eventBaseParams.appKey,
            appVersion = eventBaseParams.appVersion,
            sdkVersion = eventBaseParams.sdkVersion,
            os = eventBaseParams.os,
            osVersion = eventBaseParams.osVersion,
            deviceId = eventBaseParams.deviceId,
            deviceType = eventBaseParams.deviceType,
            deviceModel = eventBaseParams.deviceModel,
            language = eventBaseParams.language,
            adId = eventBaseParams.adId,
            eventName = "video_ad_impression_progress",
            eventProperties = DaroVideoProgressEventContract.eventProperties(progressStatus),
            eventSchemaVersion = "v1",
            clientEventTimestamp = clientEventTimestamp,
        )

        return suspendCancellableCoroutine { continuation ->
            AppLovinNetworkBridge.retrofitCall_enqueue(call, object : Callback<Unit> {
                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                    continuation.resume(response.isSuccessful)
                }

                override fun onFailure(call: Call<Unit>, t: Throwable) {
                    continuation.resume(false)
                }
            })
        }
    }

    /**
     * Settings shared by the Retrofit converter and the response classifier.
     */
    private fun configureJson(builder: JsonBuilder) = with(builder) {
        // Unknown fields in the server JSON are skipped instead of failing decoding, so extra
        // response fields do not break parsing.
        ignoreUnknownKeys = true
        prettyPrint = true
        // Null properties are written as explicit nulls when encoding rather than left out.
        explicitNulls = true
    }

    /**
     * Called once through retrofitLazy. adServerUrl is read here, so its value at the first API
     * access is the one every later request uses.
     */
    private fun createRetrofit(): Retrofit {
        // Connect, read and write each time out after 3000 ms. An expired timeout reaches the
        // callbacks as onFailure, and so becomes NETWORK_ERROR or false.
        val client = OkHttpClient
            .Builder()
            .connectTimeout(3000, TimeUnit.MILLISECONDS)
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .writeTimeout(3000, TimeUnit.MILLISECONDS)
            .addInterceptor(HttpLoggingInterceptor2.INSTANCE)
            .build()

        // Retrofit rejects a base URL whose path does not end in a slash, so a configured server
        // value must keep its trailing slash.
        return Retrofit.Builder()
            .baseUrl(adServerUrl)
            .addConverterFactory(
                json.asConverterFactory("application/json".toMediaType()),
            )
            .client(client)
            .build()
    }

    /**
     * Builds the DaroAdApi implementation from the lazily created Retrofit.
     */
    private fun createApi() = retrofitLazy.value.create(DaroAdApi::class.java)

    /**
     * Gathers the app, OS, device and advertising fields that every reporting call sends; it
     * suspends only for the advertising id.
     */
    private suspend fun buildRequestInfo(
        context: Context,
        adUnitId: String,
        adFormat: String,
        impId: String,
        privacySignals: DaroPrivacySignals,
    ): EventBaseParams {
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        // An app with no versionName reports "undefined" instead of null.
        val appVersion = packageInfo.versionName ?: "undefined"
        val os = "android"
        val osVersion = Build.VERSION.RELEASE
        val deviceId = DeviceInfoUtil.getDeviceId(context)
        // Every event reports deviceType "PHONE" and os "android", whatever the hardware.
        val deviceType = "PHONE"
        val deviceModel = Build.MODEL
        val language = DeviceInfoUtil.getLanguage()
        // The fetch is passed as a lambda, so the advertising id is only looked up if
        // resolveEventAdvertisingId calls it for these privacy signals.
        val adId = resolveEventAdvertisingId(privacySignals) { adIdFetchCoroutine(context) }

        // Arguments are positional: source, impId, adUnitId, adFormat, app key, app version, SDK
        // version, os, osVersion, deviceId, deviceType, deviceModel, language, adId. Swapping two
        // Strings would still compile but would send the wrong fields.
        return EventBaseParams(
            "daro bid sdk", impId, adUnitId, adFormat, apiKey, appVersion, "26.10.2300",
            os, osVersion, deviceId, deviceType, deviceModel, language, adId,
        )
    }

    /**
     * Returns the receiver as Success, or null for any other build result.
     */
    private fun DaroRtbRequestBodyBuildResult.requireBuildSuccessOrNative(): DaroRtbRequestBodyBuildResult.Success? {
        return this as? DaroRtbRequestBodyBuildResult.Success
    }

    /**
     * Logs the final request URL and the input's testMode at debug level, before the call is
     * enqueued.
     */
    private fun logAdRequestUrl(
        format: String,
        input: DaroAdRequestInput,
        call: Call<*>,
    ) {
        DaroLogger.debug(
            TAG,
            "requestAd[$format] url=${call.request().url}, testMode=${input.options.testMode}",
        )
    }

    /**
     * Logs one line per response with the HTTP status code. Success (with its bid count) and
     * NoFill log at debug level; Invalid and NetworkFailure log as errors with their reason.
     */
    private fun logAdResponseStatus(
        format: String,
        response: Response<ResponseBody>,
        classification: DaroAdHttpResponse,
    ) {
        val status = response.code()
        when (classification) {
            is DaroAdHttpResponse.Success -> DaroLogger.debug(
                TAG,
                "requestAd[$format] status=$status -> OK_DECODE (${classification.body.bids.size} bids)",
            )

            DaroAdHttpResponse.NoFill -> DaroLogger.debug(
                TAG,
                "requestAd[$format] status=$status -> NO_FILL",
            )

            is DaroAdHttpResponse.Invalid -> DaroLogger.error(
                TAG,
                "requestAd[$format] status=$status -> INVALID_RESPONSE (${classification.reason})",
            )

            is DaroAdHttpResponse.NetworkFailure -> DaroLogger.error(
                TAG,
                "requestAd[$format] status=$status -> NETWORK_ERROR (${classification.reason})",
            )
        }
    }

    /**
     * Mapping shared by the network and fixture paths for fullscreen ads.
     */
    private fun mapVideoResponse(
        response: DaroAdResponse,
        input: DaroAdRequestInput,
        privacySignals: DaroPrivacySignals,
    ): VideoAdResult {
        // DaroRtbResponseMapper selects a bid against the request input, giving Selected, NoFill
        // or Invalid.
        return when (val selection = DaroRtbResponseMapper.selectResult(response = response, input = input)) {
            is DaroRtbSelectionResult.Selected -> {
                // A selected bid with null or blank markup has nothing to show, so it counts as
                // NO_FILL rather than success.
                if (selection.selectedBid.bid.adMarkup.isNullOrBlank()) {
                    VideoAdResult.Error(DaroAdError.NO_FILL)
                } else {
                    // The selected bid is copied with the request's privacy signals, so the result
                    // carries the same signals on the bid and alongside it, together with the full
                    // response.
                    VideoAdResult.Success(
                        response = response,
                        selectedBid = selection.selectedBid.copy(privacySignals = privacySignals),
                        privacySignals = privacySignals,
                    )
                }
            }

            // A no-fill selection and an invalid one both end in an error result; only the error
            // code differs.
            DaroRtbSelectionResult.NoFill -> VideoAdResult.Error(DaroAdError.NO_FILL)

            is DaroRtbSelectionResult.Invalid -> VideoAdResult.Error(DaroAdError.INVALID_RESPONSE)
        }
    }

    /**
     * Same rules as mapVideoResponse, but a success also keeps the request input and has no
     * separate privacySignals field.
     */
    private fun mapNativeResponse(
        response: DaroAdResponse,
        input: DaroAdRequestInput,
        privacySignals: DaroPrivacySignals,
    ): NativeAdResult {
        return when (val selection = DaroRtbResponseMapper.selectResult(response = response, input = input)) {
            is DaroRtbSelectionResult.Selected -> {
                if (selection.selectedBid.bid.adMarkup.isNullOrBlank()) {
                    NativeAdResult.Error(DaroAdError.NO_FILL)
                } else {
                    NativeAdResult.Success(
                        response = response,
                        selectedBid = selection.selectedBid.copy(privacySignals = privacySignals),
                        requestInput = input,
                    )
                }
            }

            DaroRtbSelectionResult.NoFill -> NativeAdResult.Error(DaroAdError.NO_FILL)

            is DaroRtbSelectionResult.Invalid -> NativeAdResult.Error(DaroAdError.INVALID_RESPONSE)
        }
    }

    /**
     * Same rules as the other mappers; a banner success holds only the response and the
     * signal-stamped bid.
     */
    private fun mapBannerResponse(
        response: DaroAdResponse,
        input: DaroAdRequestInput,
        privacySignals: DaroPrivacySignals,
    ): BannerAdResult {
        return when (val selection = DaroRtbResponseMapper.selectResult(response = response, input = input)) {
            is DaroRtbSelectionResult.Selected -> {
                if (selection.selectedBid.bid.adMarkup.isNullOrBlank()) {
                    BannerAdResult.Error(DaroAdError.NO_FILL)
                } else {
                    BannerAdResult.Success(
                        response = response,
                        selectedBid = selection.selectedBid.copy(privacySignals = privacySignals),
                    )
                }
            }

            DaroRtbSelectionResult.NoFill -> BannerAdResult.Error(DaroAdError.NO_FILL)

            is DaroRtbSelectionResult.Invalid -> BannerAdResult.Error(DaroAdError.INVALID_RESPONSE)
        }
    }

    /**
     * An exhaustive when over the classified response, so adding a new response type fails
     * compilation here until it is mapped.
     */
    private fun toAdErrorOrNull(response: DaroAdHttpResponse): DaroAdError? {
        return when (response) {
            is DaroAdHttpResponse.Success -> null
            DaroAdHttpResponse.NoFill -> DaroAdError.NO_FILL
            is DaroAdHttpResponse.Invalid -> DaroAdError.INVALID_RESPONSE
            is DaroAdHttpResponse.NetworkFailure -> DaroAdError.NETWORK_ERROR
        }
    }

    /**
     * TAG labels every log line written by this repository.
     */
    companion object {
        private const val TAG = "DaroRemoteRepository"
    }
}
