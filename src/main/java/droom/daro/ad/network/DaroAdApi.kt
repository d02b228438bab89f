/*
 * Declares the HTTP endpoints that Retrofit turns into calls: one POST sends an already prepared
 * ad request body and returns the raw response for the caller to parse, and three GET endpoints
 * report impressions, clicks and custom events entirely through query parameters. Each method
 * returns a Retrofit Call, so nothing is sent until the caller executes or enqueues it. Paths are
 * relative and resolve against the base URL of the Retrofit instance that builds this interface.
 */
package droom.daro.ad.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Common Daro ad API client.
 */
interface DaroAdApi {
    /**
     * The OpenRTB version header is fixed for every ad request, while the User-Agent is supplied
     * per call; the body's media type comes from the RequestBody itself.
     */
    @Headers("x-openrtb-version: 2.6")
    @POST("api/v2/advertisements/request")
    fun requestAd(
        @Body body: RequestBody,
        @Header("User-Agent") userAgent: String
    ): Call<ResponseBody>

    /**
     * Retrofit leaves out any query parameter whose value is null, so width, height, bidAdId,
     * osVersion, sdkVersion, source and burl may be absent from the URL.
     */
    @GET("api/v1/advertisements/impression")
    fun reportImpression(
        @Query("adFormat") adFormat: String,
        @Query("adUnitId") adUnitId: String,
        @Query("width") width: Int?,
        @Query("height") height: Int?,
        @Query("appKey") appKey: String,
        @Query("appVersion") appVersion: String,
        @Query("adId") adId: String,
        @Query("bidAdId") bidAdId: String?,
        @Query("bidCurrency") bidCurrency: String,
        @Query("bidId") bidId: String,
        @Query("bidPrice") bidPrice: Double,
        @Query("bidderName") bidderName: String,
        @Query("impId") impId: String,
        @Query("deviceId") deviceId: String,
        @Query("deviceModel") deviceModel: String,
        @Query("deviceType") deviceType: String,
        @Query("os") os: String,
        @Query("osVersion") osVersion: String?,
        @Query("sdkVersion") sdkVersion: String?,
        @Query("language") language: String,
        @Query("source") source: String?,
        @Query("burl") burl: String?
    ): Call<Unit>

    /**
     * Takes the same parameters as the impression report except burl, and null values are left out
     * of the URL in the same way.
     */
    @GET("api/v1/advertisements/click")
    fun reportClick(
        @Query("adFormat") adFormat: String,
        @Query("adUnitId") adUnitId: String,
        @Query("width") width: Int?,
        @Query("height") height: Int?,
        @Query("appKey") appKey: String,
        @Query("appVersion") appVersion: String,
        @Query("adId") adId: String,
        @Query("bidAdId") bidAdId: String?,
        @Query("bidCurrency") bidCurrency: String,
        @Query("bidId") bidId: String,
        @Query("bidPrice") bidPrice: Double,
        @Query("bidderName") bidderName: String,
        @Query("impId") impId: String,
        @Query("deviceId") deviceId: String,
        @Query("deviceModel") deviceModel: String,
        @Query("deviceType") deviceType: String,
        @Query("os") os: String,
        @Query("osVersion") osVersion: String?,
        @Query("sdkVersion") sdkVersion: String?,
        @Query("language") language: String,
        @Query("source") source: String?
    ): Call<Unit>

    /**
     * eventProperties travels as one query value, so any structured properties must already be
     * serialized into a string by the caller; Retrofit URL-encodes it.
     */
    @GET("api/v1/advertisements/event")
    fun reportAdEvent(
        @Query("source") source: String,
        @Query("impId") impId: String,
        @Query("adUnitId") adUnitId: String,
        @Query("adFormat") adFormat: String,
        @Query("appKey") appKey: String,
        @Query("appVersion") appVersion: String,
        @Query("sdkVersion") sdkVersion: String?,
        @Query("os") os: String,
        @Query("osVersion") osVersion: String?,
        @Query("deviceId") deviceId: String,
        @Query("deviceType") deviceType: String,
        @Query("deviceModel") deviceModel: String,
        @Query("language") language: String,
        @Query("adId") adId: String,
        @Query("eventName") eventName: String,
        @Query("eventProperties") eventProperties: String,
        @Query("eventSchemaVersion") eventSchemaVersion: String,
        @Query("clientEventTimestamp") clientEventTimestamp: String
    ): Call<Unit>
}
