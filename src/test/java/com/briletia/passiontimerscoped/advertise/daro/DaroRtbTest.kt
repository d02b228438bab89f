package com.briletia.passiontimerscoped.advertise.daro

import com.cynetia.rtbcore.makeDefaultDaroAdRequestBuilder
import com.cynetia.rtbcore.makeUuidRequestIdProvider
import com.cynetia.rtbcore.provider.AdvertisingIdentityProvider
import com.cynetia.rtbcore.provider.AdvertisingIdentitySnapshot
import com.cynetia.rtbcore.provider.AppInfoProvider
import com.cynetia.rtbcore.provider.AppInfoSnapshot
import com.cynetia.rtbcore.provider.ConnectionInfoProvider
import com.cynetia.rtbcore.provider.ConnectionInfoSnapshot
import com.cynetia.rtbcore.provider.DaroDeviceType
import com.cynetia.rtbcore.provider.DeviceInfoProvider
import com.cynetia.rtbcore.provider.DeviceInfoSnapshot
import com.cynetia.rtbcore.provider.PrivacyProvider
import com.cynetia.rtbcore.provider.PrivacySnapshot
import com.cynetia.rtbcore.provider.RequestExtrasProvider
import com.cynetia.rtbcore.provider.RequestExtrasSnapshot
import com.cynetia.rtbcore.provider.ScreenInfoProvider
import com.cynetia.rtbcore.provider.ScreenInfoSnapshot
import com.cynetia.rtbcore.provider.SdkConfigProvider
import com.cynetia.rtbcore.provider.SdkConfigSnapshot
import com.cynetia.rtbcore.provider.UserAgentProvider
import com.cynetia.rtbcore.provider.UserAgentSnapshot
import com.cynetia.rtbcore.json.OrderedJsonMap
import com.cynetia.rtbcore.request.DaroAdRequest
import com.cynetia.rtbcore.request.DaroAdRequestBuildError
import com.cynetia.rtbcore.request.DaroAdRequestBuildResult
import com.cynetia.rtbcore.request.DaroAdRequestInput
import com.cynetia.rtbcore.request.DaroAdSize
import com.cynetia.rtbcore.request.DaroNativeAssetKind
import com.cynetia.rtbcore.request.DaroNativeAssetSpec
import com.cynetia.rtbcore.request.DaroNativeRequestSpec
import com.cynetia.rtbcore.request.DaroRequestOptions
import com.cynetia.rtbcore.request.DaroSizeUnit
import com.cynetia.rtbcore.json.JsonValue
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import droom.daro.ad.network.DaroAdApi
import droom.daro.ad.network.DaroRtbResponseMapper
import droom.daro.ad.network.DaroRtbSelectionResult
import droom.daro.ad.network.requestAd
import droom.daro.ad.repository.DaroAdHttpResponse
import droom.daro.ad.repository.DaroAdHttpResponseClassifier
import droom.daro.ad.stub.DaroAdServer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit

/**
 * The Daro RTB request path: rtbcore's request builder, the ad API, the HTTP classifier and the
 * response mapper, against the ad server stand-in.
 */
class DaroRtbTest {
    private val server = DaroAdServer(0)
    private val api = Retrofit.Builder().baseUrl(server.baseUrl()).build().create(DaroAdApi::class.java)
    private val json = Json { ignoreUnknownKeys = true }

    @After
    fun stop() = server.close()

    private fun build(
        input: DaroAdRequestInput,
        privacy: PrivacySnapshot = PrivacySnapshot(allowsAdvertisingId = true, allowsLocation = false),
    ): DaroAdRequestBuildResult = runBlocking {
        makeDefaultDaroAdRequestBuilder(
            object : SdkConfigProvider { override fun snapshot() = SdkConfigSnapshot("app-key", "daro", "26.10.2300") },
            object : AppInfoProvider { override fun snapshot() = AppInfoSnapshot(bundle = "com.briletia.passiontimerscoped", version = "1.0") },
            object : DeviceInfoProvider {
                override fun snapshot() = DeviceInfoSnapshot("android", "15", "Google", "Pixel", deviceType = DaroDeviceType.PHONE, language = "ko")
            },
            object : UserAgentProvider { override fun snapshot() = UserAgentSnapshot("Mozilla/5.0 test") },
            object : AdvertisingIdentityProvider { override fun snapshot() = AdvertisingIdentitySnapshot("ifa-1", false, true) },
            object : ConnectionInfoProvider { override fun snapshot() = ConnectionInfoSnapshot(2) },
            object : ScreenInfoProvider { override fun snapshot() = ScreenInfoSnapshot(1080, 2400, 2.75, 3.0) },
            object : PrivacyProvider { override fun snapshot() = privacy },
            object : RequestExtrasProvider { override fun snapshot() = RequestExtrasSnapshot(OrderedJsonMap()) },
            makeUuidRequestIdProvider(),
        ).build(input)
    }

    private fun request(input: DaroAdRequestInput, privacy: PrivacySnapshot = PrivacySnapshot(true, false)): DaroAdRequest =
        (build(input, privacy) as DaroAdRequestBuildResult.Success).request

    private fun body(request: DaroAdRequest): JsonObject = JsonParser.parseString(request.transportBody).asJsonObject

    private fun imp(request: DaroAdRequest): JsonObject = body(request).getAsJsonArray("imp")[0].asJsonObject

    private fun banner(unit: String, w: Int = 320, h: Int = 50, sizeUnit: DaroSizeUnit = DaroSizeUnit.DENSITY_INDEPENDENT) =
        DaroAdRequestInput.banner(unit, DaroAdSize(w, h, sizeUnit))

    @Test
    fun bidRequestFromAdUnitReachesServerAndItsBidIsSelected() {
        server.putAd("unit-banner", "<div>Study ad</div>", 1.25, 320, 50, "DaroNetwork")
        val input = banner("unit-banner")
        val response = api.requestAd(request(input)).execute()

        val sent = JsonParser.parseString(server.requests.single()).asJsonObject
        assertEquals("unit-banner", sent.getAsJsonArray("imp")[0].asJsonObject["adUnitId"].asString)
        assertEquals("app-key", sent["appKey"].asString)
        val classified = DaroAdHttpResponseClassifier.classify(response, json) as DaroAdHttpResponse.Success
        val selected = (DaroRtbResponseMapper.selectResult(classified.body, input) as DaroRtbSelectionResult.Selected).selectedBid
        assertEquals("<div>Study ad</div>", selected.candidate.markup)
        assertNull(selected.candidate.nativeAssets)
        assertEquals("bid-1", selected.adInfo.bidId)
        assertEquals("creative-unit-banner", selected.adInfo.bidAdId)
        assertEquals("1", selected.adInfo.impId)
        assertEquals(1.25, selected.adInfo.bidPrice, 0.0)
        assertEquals("DaroNetwork", selected.adInfo.bidderName)
        assertTrue(selected.adInfo.burl!!.startsWith(server.baseUrl() + "burl?bid=bid-1"))
    }

    @Test
    fun unitWithoutAdIsNoFill() {
        val response = api.requestAd(request(banner("unit-empty"))).execute()
        assertEquals(204, response.code())
        assertEquals(DaroAdHttpResponse.NoFill, DaroAdHttpResponseClassifier.classify(response, json))
    }

    @Test
    fun sizesAreNormalizedAndInvalidOnesRejected() {
        // 320x50 dp at density 2.75 is 880x138 px; points scale by the point scale (3.0).
        val dp = imp(request(banner("u"))).getAsJsonObject("banner")
        assertEquals(880, dp["w"].asInt)
        assertEquals(138, dp["h"].asInt)
        val pt = imp(request(banner("u", sizeUnit = DaroSizeUnit.POINT))).getAsJsonObject("banner")
        assertEquals(960, pt["w"].asInt)
        assertEquals(150, pt["h"].asInt)
        // A full-screen ad without a video spec is sized as the whole screen in dips.
        val video = imp(request(DaroAdRequestInput.interstitial("u", DaroAdSize(1080, 2400, DaroSizeUnit.PIXEL)))).getAsJsonObject("video")
        assertEquals(393, video["w"].asInt)
        assertEquals(873, video["h"].asInt)
        assertEquals(DaroAdRequestBuildResult.Failure(DaroAdRequestBuildError.INVALID_PLACEMENT_SPEC), build(banner("u", w = 0)))
        assertEquals(DaroAdRequestBuildResult.Failure(DaroAdRequestBuildError.INVALID_AD_UNIT_ID), build(banner(" ")))
    }

    @Test
    fun formatsSetTheirImpObjects() {
        val interstitial = imp(request(DaroAdRequestInput.interstitial("u", DaroAdSize(320, 480, DaroSizeUnit.DENSITY_INDEPENDENT))))
        assertEquals(1, interstitial["instl"].asInt)
        assertFalse(interstitial.has("rwdd"))
        assertFalse(interstitial.has("banner"))
        val rewarded = imp(request(DaroAdRequestInput.rewarded("u", DaroAdSize(320, 480, DaroSizeUnit.DENSITY_INDEPENDENT))))
        assertEquals(1, rewarded["rwdd"].asInt)
        assertTrue(rewarded.has("video"))
        val title = DaroNativeAssetSpec(1, true, DaroNativeAssetKind.TITLE, mapOf("len" to JsonValue.JsonInt(90L)))
        val native = imp(request(DaroAdRequestInput.native("u", DaroNativeRequestSpec(assets = listOf(title)))))
        assertEquals(0, native["instl"].asInt)
        assertTrue(native.has("native"))
        assertFalse(native.has("banner") || native.has("video"))
        assertEquals(DaroAdRequestBuildResult.Failure(DaroAdRequestBuildError.INVALID_NATIVE_SPEC),
            build(DaroAdRequestInput.native("u", DaroNativeRequestSpec(assets = emptyList()))))
    }

    @Test
    fun privacySignalsGateTheAdvertisingId() {
        val consented = body(request(banner("u"), PrivacySnapshot(true, false, coppa = true, gdprApplies = false, usPrivacy = "1YNN")))
        val regs = consented.getAsJsonObject("regs")
        assertEquals(1, regs["coppa"].asInt)
        assertEquals(0, regs["gdpr"].asInt)
        assertEquals("1YNN", regs["us_privacy"].asString)
        assertEquals("ifa-1", consented.getAsJsonObject("device")["ifa"].asString)
        assertEquals(0, consented.getAsJsonObject("device")["lmt"].asInt)

        val refused = body(request(banner("u"), PrivacySnapshot(false, false))).getAsJsonObject("device")
        assertFalse(refused.has("ifa"))
        assertEquals(1, refused["lmt"].asInt)
        val optedOut = DaroAdRequestInput.banner("u", DaroAdSize(320, 50, DaroSizeUnit.DENSITY_INDEPENDENT), options = DaroRequestOptions(allowAdvertisingId = false))
        assertFalse(body(request(optedOut)).getAsJsonObject("device").has("ifa"))
        assertFalse(body(request(banner("u"))).has("regs"))
    }
}
