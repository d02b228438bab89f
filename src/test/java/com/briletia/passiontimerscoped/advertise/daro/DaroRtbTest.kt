/*
 * Builds bid requests with the default rtbcore request builder fed fixed provider snapshots, sends
 * them through a Retrofit DaroAdApi to a local DaroAdServer, then classifies the HTTP response and
 * maps it to a selected bid. build returns the raw build result so that failures can be compared;
 * request unwraps a Success; body and imp parse the transport body with Gson. The fixed screen
 * snapshot (1080x2400 px, density 2.75, point scale 3.0) drives every size expected below. Each
 * test instance gets its own server, which is closed after the test.
 */
package com.briletia.passiontimerscoped.advertise.daro

import com.cynetia.rtbcore.makeDefaultDaroAdRequestBuilder
import com.cynetia.rtbcore.makeUuidRequestIdProvider
import com.cynetia.rtbcore.provider.AdvertisingIdentitySnapshot
import com.cynetia.rtbcore.provider.AppInfoProvider
import com.cynetia.rtbcore.provider.AppInfoSnapshot
import com.cynetia.rtbcore.provider.ConnectionInfoSnapshot
import com.cynetia.rtbcore.provider.DaroDeviceType
import com.cynetia.rtbcore.provider.DeviceInfoSnapshot
import com.cynetia.rtbcore.provider.PrivacySnapshot
import com.cynetia.rtbcore.provider.RequestExtrasSnapshot
import com.cynetia.rtbcore.provider.ScreenInfoSnapshot
import com.cynetia.rtbcore.provider.SdkConfigSnapshot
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
import droom.daro.ad.DaroPrivacySignals
import droom.daro.ad.DaroSdk
import droom.daro.ad.banner.DaroBannerPosition
import droom.daro.ad.nativead.internal.DaroNativeRenderCapability
import droom.daro.ad.network.DaroAdApi
import droom.daro.ad.network.DaroRtbAdRequestFactory
import droom.daro.ad.network.advertisingIdentitySnapshotForAdvertisingInfo
import droom.daro.ad.network.privacySnapshotForAdvertisingInfo
import droom.daro.ad.util.DeviceInfoUtil
import droom.daro.ad.network.DaroRtbResponseMapper
import droom.daro.ad.network.DaroRtbSelectionResult
import droom.daro.ad.network.requestAd
import droom.daro.ad.repository.DaroAdHttpResponse
import droom.daro.ad.repository.DaroAdHttpResponseClassifier
import droom.daro.ad.repository.resolveEventAdvertisingId
import droom.daro.ad.stub.DaroAdServer
import droom.daro.bid.provider.AdvertisingIdentityProviderImpl
import droom.daro.bid.provider.ConnectionInfoProviderImpl
import droom.daro.bid.provider.DeviceInfoProviderImpl
import droom.daro.bid.provider.PrivacyProviderImpl
import droom.daro.bid.provider.RequestExtrasProviderImpl
import droom.daro.bid.provider.ScreenInfoProviderImpl
import droom.daro.bid.provider.SdkConfigProviderImpl
import droom.daro.bid.provider.UserAgentProviderImpl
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
    /**
     * Bound to this server's base URL, so every request this API sends lands in server.requests.
     */
    private val api = Retrofit.Builder().baseUrl(server.baseUrl()).build().create(DaroAdApi::class.java)
    /**
     * With ignoreUnknownKeys, response fields that the classifier's model does not declare are
     * skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @After
    fun stop() = server.close()

    /**
     * Runs inside runBlocking, so the test thread waits for the build. By default the advertising
     * id is allowed, location is not, and the id is "ifa-1".
     */
    private fun build(
        input: DaroAdRequestInput,
        privacy: PrivacySnapshot = PrivacySnapshot(allowsAdvertisingId = true, allowsLocation = false),
        identity: AdvertisingIdentitySnapshot = AdvertisingIdentitySnapshot("ifa-1", false, true),
    ): DaroAdRequestBuildResult = runBlocking {
        makeDefaultDaroAdRequestBuilder(
            SdkConfigProviderImpl(SdkConfigSnapshot("app-key", "daro", "26.10.2300")),
            object : AppInfoProvider { override fun snapshot() = AppInfoSnapshot(bundle = "com.briletia.passiontimerscoped", version = "1.0") },
            DeviceInfoProviderImpl(DeviceInfoSnapshot("android", "15", "Google", "Pixel", deviceType = DaroDeviceType.PHONE, language = "ko")),
            UserAgentProviderImpl(UserAgentSnapshot("Mozilla/5.0 test")),
            AdvertisingIdentityProviderImpl(identity),
            ConnectionInfoProviderImpl(ConnectionInfoSnapshot(2)),
            ScreenInfoProviderImpl(ScreenInfoSnapshot(1080, 2400, 2.75, 3.0)),
            PrivacyProviderImpl(privacy),
            RequestExtrasProviderImpl(RequestExtrasSnapshot(OrderedJsonMap())),
            makeUuidRequestIdProvider(),
        ).build(input)
    }

    /**
     * Casts to Success, so a request that fails to build throws here; tests that expect a failure
     * call build instead.
     */
    private fun request(
        input: DaroAdRequestInput,
        privacy: PrivacySnapshot = PrivacySnapshot(true, false),
        identity: AdvertisingIdentitySnapshot = AdvertisingIdentitySnapshot("ifa-1", false, true),
    ): DaroAdRequest = (build(input, privacy, identity) as DaroAdRequestBuildResult.Success).request

    /** The request the SDK builds for a device whose advertising id is [adId], under [signals]. */
    private fun requestFor(adId: String, signals: DaroPrivacySignals = DaroPrivacySignals()): JsonObject {
        // The privacy and identity snapshots are both derived from this one id, so the form of
        // adId alone decides whether ifa is sent and what lmt is.
        val info = DeviceInfoUtil.AdvertisingInfo(adId)
        return body(request(banner("u"), privacySnapshotForAdvertisingInfo(info, signals), advertisingIdentitySnapshotForAdvertisingInfo(info)))
    }

    private fun body(request: DaroAdRequest): JsonObject = JsonParser.parseString(request.transportBody).asJsonObject

    /**
     * Only the first imp is read; every input here produces a single impression.
     */
    private fun imp(request: DaroAdRequest): JsonObject = body(request).getAsJsonArray("imp")[0].asJsonObject

    /**
     * Defaults to a 320x50 dp banner.
     */
    private fun banner(unit: String, w: Int = 320, h: Int = 50, sizeUnit: DaroSizeUnit = DaroSizeUnit.DENSITY_INDEPENDENT) =
        DaroAdRequestInput.banner(unit, DaroAdSize(w, h, sizeUnit))

    @Test
    fun bidRequestFromAdUnitReachesServerAndItsBidIsSelected() {
        // The server answers with bid-1, a creative id built from the unit name, price 1.25 and
        // bidder DaroNetwork, as asserted below.
        server.putAd("unit-banner", "<div>Study ad</div>", 1.25, 320, 50, "DaroNetwork")
        val input = banner("unit-banner")
        val response = api.requestAd(request(input)).execute()

        val sent = JsonParser.parseString(server.requests.single()).asJsonObject
        assertEquals("unit-banner", sent.getAsJsonArray("imp")[0].asJsonObject["adUnitId"].asString)
        assertEquals("app-key", sent["appKey"].asString)
        // The response body is decoded with the lenient Json above.
        val classified = DaroAdHttpResponseClassifier.classify(response, json) as DaroAdHttpResponse.Success
        val selected = (DaroRtbResponseMapper.selectResult(classified.body, input) as DaroRtbSelectionResult.Selected).selectedBid
        assertEquals("<div>Study ad</div>", selected.candidate.markup)
        // A banner's markup carries no native assets.
        assertNull(selected.candidate.nativeAssets)
        assertEquals("bid-1", selected.adInfo.bidId)
        assertEquals("creative-unit-banner", selected.adInfo.bidAdId)
        assertEquals("1", selected.adInfo.impId)
        assertEquals(1.25, selected.adInfo.bidPrice, 0.0)
        assertEquals("DaroNetwork", selected.adInfo.bidderName)
        // baseUrl ends with a slash, so concatenating "burl?bid=bid-1" gives the billing URL's
        // full prefix.
        assertTrue(selected.adInfo.burl!!.startsWith(server.baseUrl() + "burl?bid=bid-1"))
    }

    @Test
    fun unitWithoutAdIsNoFill() {
        val response = api.requestAd(request(banner("unit-empty"))).execute()
        // The server answers an unknown unit with 204, which the classifier maps to NoFill.
        assertEquals(204, response.code())
        assertEquals(DaroAdHttpResponse.NoFill, DaroAdHttpResponseClassifier.classify(response, json))
    }

    @Test
    fun sizesAreNormalizedAndInvalidOnesRejected() {
        // 320x50 dp at density 2.75 is 880x138 px; points scale by the point scale (3.0).
        val dp = imp(request(banner("u"))).getAsJsonObject("banner")
        assertEquals(880, dp["w"].asInt)
        // 50 x 2.75 = 137.5, which rounds up to 138.
        assertEquals(138, dp["h"].asInt)
        val pt = imp(request(banner("u", sizeUnit = DaroSizeUnit.POINT))).getAsJsonObject("banner")
        // 320 x 3.0 = 960 and 50 x 3.0 = 150.
        assertEquals(960, pt["w"].asInt)
        assertEquals(150, pt["h"].asInt)
        // A full-screen ad without a video spec is sized as the whole screen in dips.
        val video = imp(request(DaroAdRequestInput.interstitial("u", DaroAdSize(1080, 2400, DaroSizeUnit.PIXEL)))).getAsJsonObject("video")
        // 1080 / 2.75 = 392.7, which rounds to 393, and 2400 / 2.75 = 872.7, which rounds to 873.
        assertEquals(393, video["w"].asInt)
        assertEquals(873, video["h"].asInt)
        // A zero width fails the build with INVALID_PLACEMENT_SPEC instead of sending a request.
        assertEquals(DaroAdRequestBuildResult.Failure(DaroAdRequestBuildError.INVALID_PLACEMENT_SPEC), build(banner("u", w = 0)))
        // A unit id made only of whitespace counts as invalid.
        assertEquals(DaroAdRequestBuildResult.Failure(DaroAdRequestBuildError.INVALID_AD_UNIT_ID), build(banner(" ")))
    }

    @Test
    fun formatsSetTheirImpObjects() {
        val interstitial = imp(request(DaroAdRequestInput.interstitial("u", DaroAdSize(320, 480, DaroSizeUnit.DENSITY_INDEPENDENT))))
        // An interstitial is flagged with instl=1 and carries neither rwdd nor a banner object.
        assertEquals(1, interstitial["instl"].asInt)
        assertFalse(interstitial.has("rwdd"))
        assertFalse(interstitial.has("banner"))
        val rewarded = imp(request(DaroAdRequestInput.rewarded("u", DaroAdSize(320, 480, DaroSizeUnit.DENSITY_INDEPENDENT))))
        assertEquals(1, rewarded["rwdd"].asInt)
        assertTrue(rewarded.has("video"))
        // A required title asset with id 1 and a maximum length of 90.
        val title = DaroNativeAssetSpec(1, true, DaroNativeAssetKind.TITLE, mapOf("len" to JsonValue.JsonInt(90L)))
        val native = imp(request(DaroAdRequestInput.native("u", DaroNativeRequestSpec(assets = listOf(title)))))
        // A native imp is sent with instl=0 and only a native object.
        assertEquals(0, native["instl"].asInt)
        assertTrue(native.has("native"))
        assertFalse(native.has("banner") || native.has("video"))
        // A native spec with no assets fails the build.
        assertEquals(DaroAdRequestBuildResult.Failure(DaroAdRequestBuildError.INVALID_NATIVE_SPEC),
            build(DaroAdRequestInput.native("u", DaroNativeRequestSpec(assets = emptyList()))))
    }

    @Test
    fun privacySignalsGateTheAdvertisingId() {
        // These signals map to regs: coppa true becomes 1, gdprApplies false becomes 0, and
        // usPrivacy is passed through as us_privacy.
        val consented = requestFor("ad-id-1", DaroPrivacySignals(gdprApplies = false, usPrivacy = "1YNN", coppa = true))
        val regs = consented.getAsJsonObject("regs")
        assertEquals(1, regs["coppa"].asInt)
        assertEquals(0, regs["gdpr"].asInt)
        assertEquals("1YNN", regs["us_privacy"].asString)
        assertEquals("ad-id-1", consented.getAsJsonObject("device")["ifa"].asString)
        assertEquals(0, consented.getAsJsonObject("device")["lmt"].asInt)
        // With default signals, no regs object is sent at all.
        assertFalse(requestFor("ad-id-1").has("regs"))

        // No advertising id (Play services failed): none sent, tracking limited.
        val none = requestFor("").getAsJsonObject("device")
        assertFalse(none.has("ifa"))
        assertEquals(1, none["lmt"].asInt)
        // A zeroed id is the user's limit-ad-tracking choice.
        assertEquals(1, requestFor("00000000-0000-0000-0000-000000000000").getAsJsonObject("device")["lmt"].asInt)
        // The per-request option drops ifa even though the default privacy snapshot allows the
        // advertising id.
        val optedOut = DaroAdRequestInput.banner("u", DaroAdSize(320, 50, DaroSizeUnit.DENSITY_INDEPENDENT), options = DaroRequestOptions(allowAdvertisingId = false))
        assertFalse(body(request(optedOut)).getAsJsonObject("device").has("ifa"))
        // Events carry no advertising id for a child-directed user, and do for one without signals.
        runBlocking {
            // The lambda supplies the id; under coppa the result is null whatever the lambda
            // returns.
            assertNull(resolveEventAdvertisingId(DaroPrivacySignals(coppa = true)) { "ad-id-1" })
            assertEquals("ad-id-1", resolveEventAdvertisingId(DaroPrivacySignals()) { "ad-id-1" })
        }
    }

    @Test
    fun factoryInputsFollowTheFormatsRules() {
        val factory = DaroRtbAdRequestFactory("app-key")
        // Native asks for a video asset (id 5) only when the Prebid renderer can play it.
        val assetIds = { c: DaroNativeRenderCapability -> factory.nativeInput("u", c).nativeSpec!!.assets.map { it.id } }
        // Image-only capability yields these eight assets in this order; the video-capable one
        // appends id 5 at the end and keeps the rest unchanged.
        assertEquals(listOf(1, 2, 3, 4, 12, 13, 6, 14), assetIds(DaroNativeRenderCapability.IMAGE_ONLY))
        assertEquals(listOf(1, 2, 3, 4, 12, 13, 6, 14, 5), assetIds(DaroNativeRenderCapability.PREBID_VAST))
        // The factory's banner also takes video, so it goes out in dips, with its position.
        val banner = imp(request(factory.bannerInput("u", 320, 50, DaroBannerPosition.FOOTER))).getAsJsonObject("banner")
        // Width stays 320 here, whereas the builder's own dp banner above came out as 880;
        // position FOOTER is sent as pos 5.
        assertEquals(320, banner["w"].asInt)
        assertEquals(5, banner["pos"].asInt)
        assertEquals(1, imp(request(factory.rewardedInput("u", 1080, 2400)))["rwdd"].asInt)
        // Turning off location collection is carried into every request's options.
        DaroSdk.locationAutoCollectionEnabled = false
        try {
            // The factory reads the flag when it builds each input's options.
            assertFalse(factory.interstitialInput("u", 1080, 2400).options.allowLocation)
        } finally {
            DaroSdk.locationAutoCollectionEnabled = true
        }
    }
}
