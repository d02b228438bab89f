/*
 * Builds RTB ad requests in two steps: the format helpers turn an ad unit id and a size into a
 * DaroAdRequestInput, and build turns that input into a DaroAdRequestBuildResult. To do this,
 * build collects app, device, screen, connection, advertising-id and privacy snapshots from
 * Android and wraps each one in a provider for the default request builder. The factory itself
 * holds only the app key and the test-mode flag. The location setting is read from DaroSdk on
 * every call, so an input made earlier and a later build call can each see a different value if
 * the setting changes in between.
 */
package droom.daro.ad.network

import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.os.Build
import android.view.WindowManager

import com.cynetia.rtbcore.json.JsonValue
import com.cynetia.rtbcore.json.OrderedJsonMap
import com.cynetia.rtbcore.makeDefaultDaroAdRequestBuilder
import com.cynetia.rtbcore.makeUuidRequestIdProvider
import com.cynetia.rtbcore.provider.ConnectionInfoSnapshot
import com.cynetia.rtbcore.provider.DaroDeviceType
import com.cynetia.rtbcore.provider.DeviceInfoSnapshot
import com.cynetia.rtbcore.provider.RequestExtrasSnapshot
import com.cynetia.rtbcore.provider.ScreenInfoSnapshot
import com.cynetia.rtbcore.provider.SdkConfigSnapshot
import com.cynetia.rtbcore.provider.UserAgentSnapshot
import com.cynetia.rtbcore.request.DaroAdFormat
import com.cynetia.rtbcore.request.DaroAdRequestBuildResult
import com.cynetia.rtbcore.request.DaroAdRequestInput
import com.cynetia.rtbcore.request.DaroAdSize
import com.cynetia.rtbcore.request.DaroNativeAssetKind
import com.cynetia.rtbcore.request.DaroNativeAssetSpec
import com.cynetia.rtbcore.request.DaroNativeRequestSpec
import com.cynetia.rtbcore.request.DaroPlacementSpec
import com.cynetia.rtbcore.request.DaroRequestOptions
import com.cynetia.rtbcore.request.DaroSizeUnit
import com.cynetia.rtbcore.request.DaroVideoPlacement
import com.cynetia.rtbcore.request.DaroVideoRequestSpec

import droom.daro.a.bid.longparams.LongParams.createLongParam as longParam
import droom.daro.bid.provider.AdvertisingIdentityProviderImpl
import droom.daro.bid.provider.AppInfoProviderImpl
import droom.daro.bid.provider.ConnectionInfoProviderImpl
import droom.daro.bid.provider.DeviceInfoProviderImpl
import droom.daro.bid.provider.PrivacyProviderImpl
import droom.daro.bid.provider.RequestExtrasProviderImpl
import droom.daro.bid.provider.ScreenInfoProviderImpl
import droom.daro.bid.provider.SdkConfigProviderImpl
import droom.daro.bid.provider.UserAgentProviderImpl
import droom.daro.bid.provider.GeoSnapshots.buildGeoSnapshot
import droom.daro.ad.DaroPrivacySignals
import droom.daro.ad.DaroSdk
import droom.daro.ad.banner.DaroBannerPosition
import droom.daro.ad.nativead.internal.DaroNativeRenderCapability
import droom.daro.ad.util.DeviceInfoUtil

import org.prebid.mobile.rendering.utils.helpers.Utils

/**
 * The app key goes into the SDK config snapshot inside build, and testMode is copied into the
 * DaroRequestOptions of every input built by the four format helpers.
 */
internal class DaroRtbAdRequestFactory(
    private val appKey: String,
    private val testMode: Boolean = false,
) {

    /**
     * Privacy signals default to DaroSdk's resolved values at the moment of the call, so callers
     * can pass their own to override them for a single request. The result comes only from the
     * default builder's build(input), using the snapshots gathered here.
     */
    suspend fun build(
        context: Context,
        input: DaroAdRequestInput,
        privacySignals: DaroPrivacySignals = DaroSdk.resolvedPrivacySignals(context),
    ): DaroAdRequestBuildResult {
        // Every lookup here goes through the application context except the WindowManager lookup,
        // which uses the context that was passed in.
        val appContext = context.applicationContext
        // The advertising info is fetched once and reused by the device info, the advertising
        // identity snapshot and the privacy snapshot, so all three see the same id.
        val advertisingInfo = DeviceInfoUtil.getAdvertisingInfo(appContext)
        val device = DeviceInfoUtil.buildDeviceInfo(appContext, advertisingInfo)
        // This is the app's own package info, read with flags 0 and handed to AppInfoProviderImpl.
        val packageInfo: PackageInfo =
            appContext.packageManager
                .getPackageInfo(appContext.packageName, 0)
        val metrics = appContext.resources.displayMetrics

        // A WindowManager is only looked up on API 30 (R) and newer. On older versions it stays
        // null, and the screen size falls back to the display metrics.
        val wm: WindowManager? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            } else {
                null
            }
        // For example, on API 29 wm is null, so width and height come from metrics.widthPixels and
        // metrics.heightPixels rather than from Utils.
        val screenWidth = if (wm != null) Utils.getScreenWidth(wm) else metrics.widthPixels
        val screenHeight = if (wm != null) Utils.getScreenHeight(wm) else metrics.heightPixels

        // The setting is read once, so the geo snapshot and the allowLocation flag passed to the
        // privacy snapshot agree for this call. allowLocation ends up true only when collection is
        // enabled and a geo snapshot was actually built.
        val locationEnabled = DaroSdk.locationAutoCollectionEnabled
        val geo = buildGeoSnapshot(appContext, locationEnabled)

        // The version string appears both as sdkVersion and as the omidpv ext value, so the two
        // must change together. OrderedJsonMap keeps the ext entries in the order they are listed.
        val sdkConfig =
            SdkConfigSnapshot(
                appKey = appKey,
                sdkName = "DARO Bid SDK",
                sdkVersion = "26.10.2300",
                ext =
                    OrderedJsonMap(
                        listOf(
                            "omidpn" to JsonValue.JsonString("sampleapps"),
                            "omidpv" to JsonValue.JsonString("26.10.2300"),
                        ),
                    ),
            )

        // Each provider wraps a snapshot that is fixed for this call. The carrier becomes null
        // when blank, pointScale repeats the density, request extras are an empty map, and request
        // ids come from the UUID provider.
        val builder =
            makeDefaultDaroAdRequestBuilder(
                sdkConfigProvider =
                    SdkConfigProviderImpl(
                        sdkConfig,
                    ),
                appInfoProvider =
                    AppInfoProviderImpl(
                        appContext,
                        packageInfo,
                    ),
                deviceInfoProvider =
                    DeviceInfoProviderImpl(
                        DeviceInfoSnapshot(
                            os = device.os,
                            osv = Build.VERSION.RELEASE,
                            make = device.make,
                            model = device.model,
                            // Large screen layouts or a smallest width of 600dp and up count as tablets.
                            deviceType =
                                if (appContext.resources.configuration.smallestScreenWidthDp >= 600 ||
                                    (appContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
                                ) {
                                    // For example, a device with smallestScreenWidthDp 600 is a
                                    // tablet even if its layout size is only normal.
                                    DaroDeviceType.TABLET
                                } else {
                                    // For example, a device reporting 411dp and a normal screen
                                    // layout fails both tests and counts as a phone.
                                    DaroDeviceType.PHONE
                                },
                            language = device.language,
                            deviceId = device.deviceId,
                        ),
                    ),
                userAgentProvider =
                    UserAgentProviderImpl(
                        UserAgentSnapshot(
                            ua = device.userAgent,
                        ),
                    ),
                advertisingIdentityProvider =
                    AdvertisingIdentityProviderImpl(
                        advertisingIdentitySnapshotForAdvertisingInfo(advertisingInfo),
                    ),
                connectionInfoProvider =
                    ConnectionInfoProviderImpl(
                        ConnectionInfoSnapshot(
                            connectionType = device.connectiontype,
                            carrier = device.carrier.takeUnless { it.isBlank() },
                        ),
                    ),
                screenInfoProvider =
                    ScreenInfoProviderImpl(
                        ScreenInfoSnapshot(
                            widthPx = screenWidth,
                            heightPx = screenHeight,
                            density = metrics.density.toDouble(),
                            pointScale = metrics.density.toDouble(),
                            ppi = metrics.densityDpi,
                        ),
                    ),
                privacyProvider =
                    PrivacyProviderImpl(
                        privacySnapshotForAdvertisingInfo(
                            advertisingInfo = advertisingInfo,
                            privacySignals = privacySignals,
                            geo = geo,
                            allowLocation = locationEnabled && geo != null,
                        ),
                    ),
                requestExtrasProvider =
                    RequestExtrasProviderImpl(
                        RequestExtrasSnapshot(
                            values = OrderedJsonMap(),
                        ),
                    ),
                requestIdProvider = makeUuidRequestIdProvider(),
            )
        return builder.build(input)
    }

    /**
     * The public overload uses IMAGE_ONLY, so the returned request never contains the video asset.
     */
    fun nativeInput(adUnitId: String): DaroAdRequestInput =
        nativeInput(
            adUnitId = adUnitId,
            capability = DaroNativeRenderCapability.IMAGE_ONLY,
        )

    /**
     * Eight assets are always sent in a fixed order, plus a ninth, a video asset, only for
     * PREBID_VAST. Asset ids are not sequential and do not always equal their type (id 13 has type
     * 3, id 14 has type 1), so changing one must not be assumed to change the other.
     */
    internal fun nativeInput(
        adUnitId: String,
        capability: DaroNativeRenderCapability,
    ): DaroAdRequestInput {
        // buildList keeps insertion order. Assets that do not pass required = true leave that flag
        // to the DaroNativeAssetSpec default.
        val assets =
            buildList {
                add(
                    DaroNativeAssetSpec(
                        id = 1,
                        required = true,
                        kind = DaroNativeAssetKind.TITLE,
                        params =
                            mapOf(
                                "len" to JsonValue.JsonInt(90),
                            ),
                    ),
                )
                // The main image must be at least 600x315, with a 191:100 ratio; 600/315 is about
                // 1.905, close to 1.91.
                add(
                    DaroNativeAssetSpec(
                        id = 2,
                        required = true,
                        kind = DaroNativeAssetKind.IMG,
                        params =
                            mapOf(
                                longParam("type", 3L),
                                longParam("wmin", 600L),
                                longParam("hmin", 315L),
                                longParam("wratio", 191L),
                                longParam("hratio", 100L),
                            ),
                    ),
                )
                // The small image is not marked required and asks for at least 50x50.
                add(
                    DaroNativeAssetSpec(
                        id = 3,
                        kind = DaroNativeAssetKind.IMG,
                        params =
                            mapOf(
                                longParam("type", 1L),
                                longParam("wmin", 50L),
                                longParam("hmin", 50L),
                            ),
                    ),
                )
                // This is the only data asset marked required; it asks for type 2 with up to 140
                // characters.
                add(
                    DaroNativeAssetSpec(
                        id = 4,
                        required = true,
                        kind = DaroNativeAssetKind.DATA,
                        params =
                            mapOf(
                                longParam("type", 2L),
                                longParam("len", 140L),
                            ),
                    ),
                )
                // Ids 12, 13, 6 and 14 are optional data assets. Only the one with id 12 is capped
                // at 25 characters; the others allow 140.
                add(
                    DaroNativeAssetSpec(
                        id = 12,
                        kind = DaroNativeAssetKind.DATA,
                        params =
                            mapOf(
                                longParam("type", 12L),
                                longParam("len", 25L),
                            ),
                    ),
                )
                add(
                    DaroNativeAssetSpec(
                        id = 13,
                        kind = DaroNativeAssetKind.DATA,
                        params =
                            mapOf(
                                longParam("type", 3L),
                                longParam("len", 140L),
                            ),
                    ),
                )
                add(
                    DaroNativeAssetSpec(
                        id = 6,
                        kind = DaroNativeAssetKind.DATA,
                        params =
                            mapOf(
                                longParam("type", 6L),
                                longParam("len", 140L),
                            ),
                    ),
                )
                add(
                    DaroNativeAssetSpec(
                        id = 14,
                        kind = DaroNativeAssetKind.DATA,
                        params =
                            mapOf(
                                longParam("type", 1L),
                                longParam("len", 140L),
                            ),
                    ),
                )
                // The video asset uses the top-level videoMimes (mp4 only) and videoProtocols (2
                // and 5), and limits duration to 5–30 seconds. Protocols are converted to JsonInt
                // longs.
                if (capability == DaroNativeRenderCapability.PREBID_VAST) {
                    add(
                        DaroNativeAssetSpec(
                            id = 5,
                            kind = DaroNativeAssetKind.VIDEO,
                            params =
                                mapOf(
                                    "mimes" to JsonValue.JsonArray(videoMimes.map(JsonValue::JsonString)),
                                    longParam("minduration", 5L),
                                    longParam("maxduration", 30L),
                                    "protocols" to JsonValue.JsonArray(videoProtocols.map { JsonValue.JsonInt(it.toLong()) }),
                                ),
                        ),
                    )
                }
            }

        // The native spec is given the version string "1.2", two positional integer arguments and
        // the asset list. allowLocation is read from DaroSdk now, separately from the value build
        // reads later.
        return DaroAdRequestInput.native(
            adUnitId = adUnitId,
            nativeSpec =
                DaroNativeRequestSpec(
                    "1.2",
                    1,
                    1,
                    assets,
                ),
            options = DaroRequestOptions(testMode = testMode, allowLocation = DaroSdk.locationAutoCollectionEnabled),
        )
    }

    /**
     * Banner sizes are in density-independent units, unlike interstitial and rewarded, which use
     * pixels. The position is mapped through rtbPosition and defaults to UNKNOWN. An inline video
     * spec of the same size is attached, with mp4 and protocols 2, 3, 5, 6, 7 and 8, a wider
     * protocol list than the native video asset uses. For example, bannerInput("u", 320, 50) asks
     * for a 320x50 dp banner and a 320x50 inline video.
     */
    fun bannerInput(
        adUnitId: String,
        width: Int,
        height: Int,
        position: DaroBannerPosition = DaroBannerPosition.UNKNOWN,
    ): DaroAdRequestInput {
        return DaroAdRequestInput(
            adUnitId = adUnitId,
            format = DaroAdFormat.BANNER,
            placement =
                DaroPlacementSpec.Banner(
                    size =
                        DaroAdSize(
                            width = width,
                            height = height,
                            unit = DaroSizeUnit.DENSITY_INDEPENDENT,
                        ),
                    position = position.rtbPosition,
                ),
            videoSpec =
                DaroVideoRequestSpec(
                    width = width,
                    height = height,
                    placement = DaroVideoPlacement.INLINE,
                    rewarded = false,
                    mimes = listOf("video/mp4"),
                    protocols = listOf(2, 3, 5, 6, 7, 8),
                ),
            options = DaroRequestOptions(testMode = testMode, allowLocation = DaroSdk.locationAutoCollectionEnabled),
        )
    }

    /**
     * The size is taken as pixels, so callers must pass pixel values, not dp. The video spec sets
     * placement INTERSTITIAL and rewarded = false, and leaves mimes and protocols to the
     * DaroVideoRequestSpec defaults.
     */
    fun interstitialInput(
        adUnitId: String,
        width: Int,
        height: Int,
    ): DaroAdRequestInput {
        return DaroAdRequestInput.interstitial(
            adUnitId = adUnitId,
            size =
                DaroAdSize(
                    width = width,
                    height = height,
                    unit = DaroSizeUnit.PIXEL,
                ),
            videoSpec =
                DaroVideoRequestSpec(
                    width = width,
                    height = height,
                    placement = DaroVideoPlacement.INTERSTITIAL,
                    rewarded = false,
                ),
            options = DaroRequestOptions(testMode = testMode, allowLocation = DaroSdk.locationAutoCollectionEnabled),
        )
    }

    /**
     * This matches interstitialInput except that it uses the rewarded input factory, and its video
     * spec has placement REWARDED and rewarded = true.
     */
    fun rewardedInput(
        adUnitId: String,
        width: Int,
        height: Int,
    ): DaroAdRequestInput {
        return DaroAdRequestInput.rewarded(
            adUnitId = adUnitId,
            size =
                DaroAdSize(
                    width = width,
                    height = height,
                    unit = DaroSizeUnit.PIXEL,
                ),
            videoSpec =
                DaroVideoRequestSpec(
                    width = width,
                    height = height,
                    placement = DaroVideoPlacement.REWARDED,
                    rewarded = true,
                ),
            options = DaroRequestOptions(testMode = testMode, allowLocation = DaroSdk.locationAutoCollectionEnabled),
        )
    }
}
