/*
 * Turns a caller's ad request input into an OpenRTB-shaped request and a serialized wire body.
 * build first checks the raw input and returns early on the first error, so no provider is read
 * for invalid input. It then reads one snapshot from each provider and repeats the size checks
 * against the screen snapshot. PrivacyGate decides which device identifiers may be sent, and the
 * assemble helpers build each request section from the same set of snapshots. The finished request
 * is serialized together with a transport overlay that carries keys and ids the request itself
 * does not hold.
 */
package com.cynetia.rtbcore.builder

import com.cynetia.rtbcore.json.JsonValue
import com.cynetia.rtbcore.model.ortb.OrtbApp
import com.cynetia.rtbcore.model.ortb.OrtbBanner
import com.cynetia.rtbcore.model.ortb.OrtbDevice
import com.cynetia.rtbcore.model.ortb.OrtbFormat
import com.cynetia.rtbcore.model.ortb.OrtbGeo
import com.cynetia.rtbcore.model.ortb.OrtbImp
import com.cynetia.rtbcore.model.ortb.OrtbImpExt
import com.cynetia.rtbcore.model.ortb.OrtbNative
import com.cynetia.rtbcore.model.ortb.OrtbRegs
import com.cynetia.rtbcore.model.ortb.OrtbRequest
import com.cynetia.rtbcore.model.ortb.OrtbSource
import com.cynetia.rtbcore.model.ortb.OrtbSourceExt
import com.cynetia.rtbcore.model.ortb.OrtbUser
import com.cynetia.rtbcore.model.ortb.OrtbVideo
import com.cynetia.rtbcore.privacy.PrivacyDecision
import com.cynetia.rtbcore.privacy.PrivacyGate
import com.cynetia.rtbcore.provider.AdvertisingIdentityProvider
import com.cynetia.rtbcore.provider.AppInfoProvider
import com.cynetia.rtbcore.provider.AppInfoSnapshot
import com.cynetia.rtbcore.provider.ConnectionInfoProvider
import com.cynetia.rtbcore.provider.ConnectionInfoSnapshot
import com.cynetia.rtbcore.provider.DeviceInfoProvider
import com.cynetia.rtbcore.provider.DeviceInfoSnapshot
import com.cynetia.rtbcore.provider.GeoSnapshot
import com.cynetia.rtbcore.provider.PrivacyProvider
import com.cynetia.rtbcore.provider.PrivacySnapshot
import com.cynetia.rtbcore.provider.RequestExtrasProvider
import com.cynetia.rtbcore.provider.RequestExtrasSnapshot
import com.cynetia.rtbcore.provider.RequestIdProvider
import com.cynetia.rtbcore.provider.ScreenInfoProvider
import com.cynetia.rtbcore.provider.ScreenInfoSnapshot
import com.cynetia.rtbcore.provider.SdkConfigProvider
import com.cynetia.rtbcore.provider.SdkConfigSnapshot
import com.cynetia.rtbcore.provider.UserAgentProvider
import com.cynetia.rtbcore.provider.UserAgentSnapshot
import com.cynetia.rtbcore.request.DaroAdFormat
import com.cynetia.rtbcore.request.DaroAdRequest
import com.cynetia.rtbcore.request.DaroAdRequestBuildError
import com.cynetia.rtbcore.request.DaroAdRequestBuildResult
import com.cynetia.rtbcore.request.DaroAdRequestBuilder
import com.cynetia.rtbcore.request.DaroAdRequestInput
import com.cynetia.rtbcore.request.DaroAdSize
import com.cynetia.rtbcore.request.DaroMediationContext
import com.cynetia.rtbcore.request.DaroPlacementSpec
import com.cynetia.rtbcore.request.DaroSizeUnit
import com.cynetia.rtbcore.request.DaroVideoPlacement
import com.cynetia.rtbcore.request.DaroWireAdRequest
import com.cynetia.rtbcore.request.DaroWireBodyEncoding
import com.cynetia.rtbcore.serialize.DaroTransportImpOverlay
import com.cynetia.rtbcore.serialize.DaroTransportOverlay
import com.cynetia.rtbcore.serialize.DaroTransportOverlaySerializer
import com.cynetia.rtbcore.serialize.NativeRequestSerializer
import droom.daro.a.bid.stringparams.StringParams

/**
 * Keeps no state of its own between calls: each build reads fresh snapshots from the injected
 * providers and draws a new request id, so repeated calls on one instance do not share data.
 */
class DefaultDaroAdRequestBuilder(
    private val sdkConfigProvider: SdkConfigProvider,
    private val appInfoProvider: AppInfoProvider,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val userAgentProvider: UserAgentProvider,
    private val advertisingIdentityProvider: AdvertisingIdentityProvider,
    private val connectionInfoProvider: ConnectionInfoProvider,
    private val screenInfoProvider: ScreenInfoProvider,
    private val privacyProvider: PrivacyProvider,
    private val requestExtrasProvider: RequestExtrasProvider,
    private val requestIdProvider: RequestIdProvider,
) : DaroAdRequestBuilder {
    /**
     * The order of steps matters: validateInput needs only the input, while validateNormalized
     * needs the screen snapshot and so must follow the provider reads. The canonical request and
     * the wire body come from the same OrtbRequest value, so they always describe the same
     * request.
     */
    override suspend fun build(input: DaroAdRequestInput): DaroAdRequestBuildResult {
        validateInput(input)?.let { return DaroAdRequestBuildResult.Failure(it) }

        // Each provider is read exactly once per build, so every section below is built from one
        // consistent view of config, device, screen and privacy.
        val sdkConfig = sdkConfigProvider.snapshot()
        val appInfo = appInfoProvider.snapshot()
        val deviceInfo = deviceInfoProvider.snapshot()
        val userAgent = userAgentProvider.snapshot()
        val advertisingIdentity = advertisingIdentityProvider.snapshot()
        val connectionInfo = connectionInfoProvider.snapshot()
        val screenInfo = screenInfoProvider.snapshot()
        val privacy = privacyProvider.snapshot()
        val requestExtras = requestExtrasProvider.snapshot()

        // A size can pass the logical check in validateInput and still come out non-positive once
        // it is converted with this screen snapshot. Such a size is reported as a Failure here,
        // before any request is assembled.
        validateNormalized(input, screenInfo)?.let { return DaroAdRequestBuildResult.Failure(it) }

        // Device identifiers are taken from this decision, not from the raw identity snapshot. The
        // caller's allowAdvertisingId option is one of its inputs, together with the privacy and
        // identity snapshots.
        val privacyDecision = PrivacyGate.evaluate(
            allowAdvertisingId = input.options.allowAdvertisingId,
            privacy = privacy,
            identity = advertisingIdentity,
        )
        val request = assemble(
            input = input,
            sdkConfig = sdkConfig,
            appInfo = appInfo,
            deviceInfo = deviceInfo,
            userAgent = userAgent,
            connection = connectionInfo,
            screen = screenInfo,
            privacy = privacy,
            extras = requestExtras,
            decision = privacyDecision,
        )
        // The overlay holds the app key, the build number, the SDK name and version, and the
        // device ids. The serializer merges it with the request into one body, and the encoding
        // field labels that body as overlay JSON.
        val transportOverlay = assembleTransportOverlay(input, sdkConfig, appInfo, deviceInfo)
        val wireAdRequest = DaroWireAdRequest(
            bodyEncoding = DaroWireBodyEncoding.DARO_TRANSPORT_OVERLAY_JSON,
            body = DaroTransportOverlaySerializer.serialize(request, transportOverlay),
        )

        return DaroAdRequestBuildResult.Success(
            DaroAdRequest(
                canonical = request,
                wire = wireAdRequest,
            ),
        )
    }

    /**
     * Builds every section of the request from the snapshots passed in, then draws the request id
     * once from requestIdProvider. The impression list always holds exactly one impression.
     */
    private fun assemble(
        input: DaroAdRequestInput,
        sdkConfig: SdkConfigSnapshot,
        appInfo: AppInfoSnapshot,
        deviceInfo: DeviceInfoSnapshot,
        userAgent: UserAgentSnapshot,
        connection: ConnectionInfoSnapshot,
        screen: ScreenInfoSnapshot,
        privacy: PrivacySnapshot,
        extras: RequestExtrasSnapshot,
        decision: PrivacyDecision,
    ): OrtbRequest {
        val app = assembleApp(appInfo)
        val device = assembleDevice(
            input = input,
            deviceInfo = deviceInfo,
            userAgent = userAgent,
            connection = connection,
            screen = screen,
            privacy = privacy,
            decision = decision,
        )
        val regs = assembleRegs(privacy)
        val user = assembleUser(privacy)
        val imp = assembleImp(
            input = input,
            sdkConfig = sdkConfig,
            screen = screen,
            extras = extras,
        )
        // This one id is used both as the request id and as source.tid, so the two values always
        // match.
        val requestId = requestIdProvider.newRequestId()
        val source = assembleSource(requestId, sdkConfig)

        return OrtbRequest(
            id = requestId,
            test = if (input.options.testMode) 1 else 0,
            tmax = input.options.timeoutMs,
            app = app,
            device = device,
            regs = regs,
            user = user,
            source = source,
            imp = listOf(imp),
        )
    }

    private fun assembleApp(appInfo: AppInfoSnapshot): OrtbApp =
        OrtbApp(
            null,
            bundle = appInfo.bundle,
            ver = appInfo.version,
            name = appInfo.name,
        )

    /**
     * ifa, dnt and lmt come only from the privacy decision. All other fields are copied from the
     * device, user-agent, screen and connection snapshots.
     */
    private fun assembleDevice(
        input: DaroAdRequestInput,
        deviceInfo: DeviceInfoSnapshot,
        userAgent: UserAgentSnapshot,
        connection: ConnectionInfoSnapshot,
        screen: ScreenInfoSnapshot,
        privacy: PrivacySnapshot,
        decision: PrivacyDecision,
    ): OrtbDevice =
        OrtbDevice(
            ua = userAgent.ua,
            ifa = decision.ifa,
            dnt = decision.dnt,
            lmt = decision.lmt,
            devicetype = deviceInfo.deviceType.ortbValue,
            make = deviceInfo.make,
            model = deviceInfo.model,
            os = deviceInfo.os,
            osv = deviceInfo.osv,
            hwv = deviceInfo.hwv,
            language = deviceInfo.language,
            w = screen.widthPx,
            h = screen.heightPx,
            pxratio = screen.density,
            ppi = screen.ppi,
            connectiontype = connection.connectionType,
            carrier = connection.carrier,
            geo = assembleGeo(input, privacy),
        )

    /**
     * Returns null unless both the caller option and the privacy snapshot allow location, a geo
     * snapshot exists, and both coordinates are finite and within range. For example, lat 91.0 or
     * lon NaN drops the whole geo object rather than clamping the value.
     */
    private fun assembleGeo(
        input: DaroAdRequestInput,
        privacy: PrivacySnapshot,
    ): OrtbGeo? {
        if (!input.options.allowLocation || !privacy.allowsLocation) return null
        val geo = privacy.geo ?: return null
        val lat = geo.lat?.takeIf { it.isFinite() && it in -90.0..90.0 } ?: return null
        val lon = geo.lon?.takeIf { it.isFinite() && it in -180.0..180.0 } ?: return null
        return OrtbGeo(
            lat = lat,
            lon = lon,
            accuracy = normalizedAccuracy(geo),
        )
    }

    /**
     * instl is 1 for interstitial and rewarded and 0 otherwise. rwdd is 1 for rewarded, 0 for a
     * banner that carries a video spec, and null in every other case. For example, a plain banner
     * gives instl 0 with rwdd null, while a rewarded ad gives instl 1 with rwdd 1.
     */
    private fun assembleImp(
        input: DaroAdRequestInput,
        sdkConfig: SdkConfigSnapshot,
        screen: ScreenInfoSnapshot,
        extras: RequestExtrasSnapshot,
    ): OrtbImp {
        val instl = if (input.format == DaroAdFormat.INTERSTITIAL || input.format == DaroAdFormat.REWARDED) 1 else 0
        val rwdd = when {
            input.format == DaroAdFormat.REWARDED -> 1
            input.format == DaroAdFormat.BANNER && input.videoSpec != null -> 0
            else -> null
        }
        val banner: OrtbBanner?
        val video: OrtbVideo?
        val nativeModel: OrtbNative?

        when (input.format) {
            // validateInput already returns MISSING_PLACEMENT_SPEC when a banner has no Banner
            // placement, so build never reaches the null path here.
            DaroAdFormat.BANNER -> {
                val placement = input.placement as? DaroPlacementSpec.Banner
                if (placement == null) {
                    banner = null
                    video = null
                    nativeModel = null
                } else {
                    // A banner that carries a video spec is sized in dips, and a plain banner is
                    // sized in pixels. The one size is used for both the banner and the video, and
                    // validateInput has already required the spec's width and height to equal the
                    // placement size.
                    val normalizedSize = if (input.videoSpec != null) {
                        normalizeSizeToDips(placement.size, screen)
                    } else {
                        normalizeSizeToPixels(placement.size, screen)
                    }
                    banner = OrtbBanner(
                        w = normalizedSize.first,
                        h = normalizedSize.second,
                        format = listOf(OrtbFormat(w = normalizedSize.first, h = normalizedSize.second)),
                        pos = placement.position.ortbValue,
                        topframe = 1,
                    )
                    // The inline video reuses the banner's position and dimensions, so the banner
                    // and video objects describe the same slot.
                    video = input.videoSpec?.let { spec ->
                        OrtbVideo(
                            w = normalizedSize.first,
                            h = normalizedSize.second,
                            mimes = spec.mimes,
                            protocols = spec.protocols,
                            linearity = 1,
                            skip = 0,
                            skipafter = 0,
                            api = listOf(7),
                            placement = 2,
                            plcmt = 4,
                            pos = placement.position.ortbValue,
                            minduration = 2,
                            maxduration = 120,
                            startdelay = 0,
                            delivery = listOf(2),
                            playbackmethod = listOf(6),
                        )
                    }
                    nativeModel = null
                }
            }

            DaroAdFormat.NATIVE -> {
                val native = input.nativeSpec
                // The native spec is serialized again here. A null result leaves native unset,
                // although validateInput has already rejected specs whose buildJson returns null.
                val nativeRequest = native?.let(NativeRequestSerializer::serialize)
                if (native == null || nativeRequest == null) {
                    banner = null
                    video = null
                    nativeModel = null
                } else {
                    banner = null
                    video = null
                    nativeModel = OrtbNative(
                        request = nativeRequest,
                        ver = native.version,
                        api = listOf(7),
                    )
                }
            }

            // Fullscreen formats always get a video object, even without a video spec, because
            // assembleVideo falls back to default mimes and protocols.
            DaroAdFormat.INTERSTITIAL,
            DaroAdFormat.REWARDED,
            -> {
                banner = null
                video = assembleVideo(input, screen)
                nativeModel = null
            }
        }

        // The id is fixed at "1" because the request always carries a single impression, and
        // secure is always 1.
        return OrtbImp(
            id = "1",
            secure = 1,
            displaymanager = sdkConfig.sdkName,
            displaymanagerver = sdkConfig.sdkVersion,
            instl = instl,
            rwdd = rwdd,
            banner = banner,
            video = video,
            native = nativeModel,
            ext = assembleImpExt(input.mediation, extras),
        )
    }

    /**
     * Collects the optional "mediation" and "extras" entries under ext.daro. When neither is
     * present it returns null, so no empty ext object is sent.
     */
    private fun assembleImpExt(
        mediation: DaroMediationContext?,
        extras: RequestExtrasSnapshot,
    ): OrtbImpExt? {
        val fields = buildList<Pair<String, JsonValue>> {
            mediation?.let { mediationJson(it) }?.let { add("mediation" to it) }
            if (!extras.values.isEmpty()) {
                add("extras" to extras.values.toJsonObject())
            }
        }

        return fields.takeIf { it.isNotEmpty() }?.let { OrtbImpExt(daro = JsonValue.JsonObject(it)) }
    }

    /**
     * Boolean flags become 1 or 0, and a null flag stays null. The whole regs object is dropped
     * when every field is null. For example, gdprApplies=false alone gives regs with gdpr 0 and
     * all other fields null.
     */
    private fun assembleRegs(privacy: PrivacySnapshot): OrtbRegs? =
        OrtbRegs(
            coppa = privacy.coppa?.let { if (it) 1 else 0 },
            gdpr = privacy.gdprApplies?.let { if (it) 1 else 0 },
            usPrivacy = privacy.usPrivacy,
            gpp = privacy.gpp,
            gppSid = privacy.gppSid,
        ).takeIf {
            it.coppa != null || it.gdpr != null || it.usPrivacy != null || it.gpp != null || it.gppSid != null
        }

    /**
     * A user object is sent only when the snapshot has a TCF consent string; otherwise user is
     * null.
     */
    private fun assembleUser(privacy: PrivacySnapshot): OrtbUser? {
        val consent = privacy.tcfConsent ?: return null
        return OrtbUser(consent = consent)
    }

    /**
     * omidpn and omidpv are read from sdkConfig.ext through stringOrNull. The ext object is kept
     * only when its toJsonOrNull result is non-null.
     */
    private fun assembleSource(
        requestId: String,
        sdkConfig: SdkConfigSnapshot,
    ): OrtbSource =
        OrtbSource(
            tid = requestId,
            ext = OrtbSourceExt(
                omidpn = sdkConfig.ext["omidpn"].stringOrNull(),
                omidpv = sdkConfig.ext["omidpv"].stringOrNull(),
            ).takeIf { it.toJsonOrNull() != null },
        )

    /**
     * The single impression overlay carries adUnitId, matching the one impression in the request.
     */
    private fun assembleTransportOverlay(
        input: DaroAdRequestInput,
        sdkConfig: SdkConfigSnapshot,
        appInfo: AppInfoSnapshot,
        deviceInfo: DeviceInfoSnapshot,
    ): DaroTransportOverlay =
        DaroTransportOverlay(
            appKey = sdkConfig.appKey,
            appBuildNumber = appInfo.buildNumber,
            sdkName = sdkConfig.sdkName,
            sdkVersion = sdkConfig.sdkVersion,
            deviceId = deviceInfo.deviceId,
            idfv = deviceInfo.idfv,
            impressions = listOf(DaroTransportImpOverlay(input.adUnitId)),
        )

    /**
     * Used for interstitial and rewarded ads. Mimes and protocols come from the video spec when
     * there is one, and from the file-level defaults otherwise. Skip, position, placement, API and
     * companion values are fixed for every fullscreen request.
     */
    private fun assembleVideo(
        input: DaroAdRequestInput,
        screen: ScreenInfoSnapshot,
    ): OrtbVideo {
        val spec = input.videoSpec
        val normalizedSize = fullscreenMediaSize(input, screen)
        val mimes = spec?.mimes ?: DEFAULT_FULLSCREEN_VIDEO_MIMES
        val protocols = spec?.protocols ?: DEFAULT_FULLSCREEN_VIDEO_PROTOCOLS
        return OrtbVideo(
            w = normalizedSize.first,
            h = normalizedSize.second,
            mimes = mimes,
            protocols = protocols,
            linearity = 1,
            skip = 1,
            skipafter = 5,
            api = FULLSCREEN_API_FRAMEWORKS,
            companiontype = FULLSCREEN_COMPANION_TYPES,
            placement = 5,
            plcmt = 3,
            pos = 7,
        )
    }

    /**
     * With no video spec, the full screen pixel size is converted to dips. With a spec, its width
     * and height are converted in the placement's unit, and PIXEL is used when the placement has
     * no size.
     */
    private fun fullscreenMediaSize(
        input: DaroAdRequestInput,
        screen: ScreenInfoSnapshot,
    ): Pair<Int, Int> =
        when (val spec = input.videoSpec) {
            null -> {
                normalizeSizeToDips(
                    DaroAdSize(screen.widthPx, screen.heightPx, DaroSizeUnit.PIXEL),
                    screen,
                )
            }

            else -> {
                val size = placementSize(input.placement)
                val unit = size?.unit ?: DaroSizeUnit.PIXEL
                normalizeSizeToDips(
                    DaroAdSize(spec.width, spec.height, unit),
                    screen,
                )
            }
        }

    /**
     * Checks run in order and the first failure is returned. It returns null only when every check
     * for the input's format passes.
     */
    private fun validateInput(input: DaroAdRequestInput): DaroAdRequestBuildError? {
        // Only ASCII whitespace counts as blank here.
        if (input.adUnitId.trim(' ', '\t', '\n', '\r', '\u000B', '\u000C').isEmpty()) {
            return DaroAdRequestBuildError.INVALID_AD_UNIT_ID
        }

        when (input.format) {
            // A banner needs a Banner placement with positive width and height and a valid video
            // spec if one is given. The spec must also match the placement size exactly. For
            // example, a 320x50 placement with a 300x250 spec returns INVALID_VIDEO_SPEC.
            DaroAdFormat.BANNER -> {
                val placement = input.placement as? DaroPlacementSpec.Banner
                    ?: return DaroAdRequestBuildError.MISSING_PLACEMENT_SPEC
                if (!isLogicalSizePositive(placement.size)) return DaroAdRequestBuildError.INVALID_PLACEMENT_SPEC
                validateVideoSpecInput(input)?.let { return it }
                input.videoSpec?.takeIf {
                    it.width != placement.size.width || it.height != placement.size.height
                }?.let {
                    return DaroAdRequestBuildError.INVALID_VIDEO_SPEC
                }
            }

            DaroAdFormat.NATIVE -> {
                input.placement as? DaroPlacementSpec.Native
                    ?: return DaroAdRequestBuildError.MISSING_PLACEMENT_SPEC
                val nativeSpec = input.nativeSpec
                // The native spec must exist and buildJson must succeed. This is the same
                // condition assembleImp relies on when it serializes the spec.
                if (nativeSpec == null || NativeRequestSerializer.buildJson(nativeSpec) == null) {
                    return DaroAdRequestBuildError.INVALID_NATIVE_SPEC
                }
            }

            DaroAdFormat.INTERSTITIAL -> {
                val placement = input.placement as? DaroPlacementSpec.Interstitial
                    ?: return DaroAdRequestBuildError.MISSING_PLACEMENT_SPEC
                if (!isLogicalSizePositive(placement.size)) return DaroAdRequestBuildError.INVALID_PLACEMENT_SPEC
                validateVideoSpecInput(input)?.let { return it }
            }

            DaroAdFormat.REWARDED -> {
                val placement = input.placement as? DaroPlacementSpec.Rewarded
                    ?: return DaroAdRequestBuildError.MISSING_PLACEMENT_SPEC
                if (!isLogicalSizePositive(placement.size)) return DaroAdRequestBuildError.INVALID_PLACEMENT_SPEC
                validateVideoSpecInput(input)?.let { return it }
            }
        }
        return null
    }

    /**
     * Placement size is checked before the video spec. Native has no size, so it always passes
     * this stage.
     */
    private fun validateNormalized(
        input: DaroAdRequestInput,
        screen: ScreenInfoSnapshot,
    ): DaroAdRequestBuildError? =
        when (input.format) {
            DaroAdFormat.BANNER -> {
                val placement = input.placement as? DaroPlacementSpec.Banner
                if (placement != null && !isNormalizedSizePositive(placement.size, screen)) {
                    DaroAdRequestBuildError.INVALID_PLACEMENT_SPEC
                } else {
                    validateVideoSpecNormalized(input, screen)
                }
            }

            DaroAdFormat.NATIVE -> null
            DaroAdFormat.INTERSTITIAL,
            DaroAdFormat.REWARDED,
            -> {
                val size = placementSize(input.placement)
                when {
                    // A null size comes only from a Native placement. In that case the size check
                    // is skipped and only the video spec is checked.
                    size != null && !isNormalizedSizePositive(size, screen) ->
                        DaroAdRequestBuildError.INVALID_PLACEMENT_SPEC

                    else -> validateVideoSpecNormalized(input, screen)
                }
            }
        }

    /**
     * A missing spec is accepted. A present spec needs positive dimensions and non-empty mimes and
     * protocols. Its rewarded flag must equal whether the format is REWARDED, and its placement
     * must be INLINE for banner, REWARDED for rewarded, or INTERSTITIAL for interstitial. For
     * example, an interstitial spec marked rewarded=true fails.
     */
    private fun validateVideoSpecInput(input: DaroAdRequestInput): DaroAdRequestBuildError? {
        val videoSpec = input.videoSpec ?: return null
        val valid = videoSpec.width > 0 &&
            videoSpec.height > 0 &&
            videoSpec.mimes.isNotEmpty() &&
            videoSpec.protocols.isNotEmpty()
        if (!valid) return DaroAdRequestBuildError.INVALID_VIDEO_SPEC
        val expectedRewarded = input.format == DaroAdFormat.REWARDED
        if (videoSpec.rewarded != expectedRewarded) return DaroAdRequestBuildError.INVALID_VIDEO_SPEC
        val expectedPlacement = when {
            input.format == DaroAdFormat.BANNER -> DaroVideoPlacement.INLINE
            expectedRewarded -> DaroVideoPlacement.REWARDED
            else -> DaroVideoPlacement.INTERSTITIAL
        }
        if (videoSpec.placement != expectedPlacement) return DaroAdRequestBuildError.INVALID_VIDEO_SPEC
        return null
    }

    /**
     * Converts the spec's size to dips in the placement's unit, just as the video builders do, so
     * a spec that passes here also yields positive video dimensions at build time.
     */
    private fun validateVideoSpecNormalized(
        input: DaroAdRequestInput,
        screen: ScreenInfoSnapshot,
    ): DaroAdRequestBuildError? {
        val videoSpec = input.videoSpec ?: return null
        val size = placementSize(input.placement)
        val unit = size?.unit ?: DaroSizeUnit.PIXEL
        val normalized = normalizeSizeToDips(
            DaroAdSize(videoSpec.width, videoSpec.height, unit),
            screen,
        )
        return if (normalized.first > 0 && normalized.second > 0) {
            null
        } else {
            DaroAdRequestBuildError.INVALID_VIDEO_SPEC
        }
    }

    /**
     * Only Native placements carry no size, and they return null.
     */
    private fun placementSize(placement: DaroPlacementSpec): DaroAdSize? =
        when (placement) {
            is DaroPlacementSpec.Banner -> placement.size
            is DaroPlacementSpec.Interstitial -> placement.size
            is DaroPlacementSpec.Rewarded -> placement.size
            is DaroPlacementSpec.Native -> null
        }

    private fun isLogicalSizePositive(size: DaroAdSize): Boolean = size.width > 0 && size.height > 0

    /**
     * Uses the pixel conversion, which is the one a plain banner is built with.
     */
    private fun isNormalizedSizePositive(size: DaroAdSize, screen: ScreenInfoSnapshot): Boolean {
        val normalized = normalizeSizeToPixels(size, screen)
        return normalized.first > 0 && normalized.second > 0
    }

    /**
     * A missing or non-positive accuracy falls back to 1000 metres; for example, 0 becomes 1000.
     */
    private fun normalizedAccuracy(source: GeoSnapshot): Int =
        source.accuracy?.takeIf { it > 0 } ?: DEFAULT_UNKNOWN_GEO_ACCURACY_METERS

    /**
     * Non-string values and empty strings both become null, so they never produce a field in the
     * source extension.
     */
    private fun JsonValue?.stringOrNull(): String? =
        (this as? JsonValue.JsonString)?.value?.takeIf { it.isNotEmpty() }

    /**
     * Adds only the mediation fields that are non-null. It returns null when none were added, so
     * assembleImpExt leaves out the "mediation" key.
     */
    private fun mediationJson(mediation: DaroMediationContext): JsonValue? {
        val fields = ArrayList<Pair<String, JsonValue>>()
        mediation.platform?.let { StringParams.addStringParam(it, "platform", fields) }
        mediation.adapterVersion?.let { StringParams.addStringParam(it, "adapterVersion", fields) }
        mediation.networkName?.let { StringParams.addStringParam(it, "networkName", fields) }
        if (fields.isEmpty()) return null
        return JsonValue.JsonObject(fields)
    }

    private companion object {
        const val DEFAULT_UNKNOWN_GEO_ACCURACY_METERS = 1000
    }
}

/**
 * These file-level lists are shared by every fullscreen video built in this file. The mimes and
 * protocols lists are used only when the input has no video spec.
 */
private val FULLSCREEN_API_FRAMEWORKS = listOf(3, 5, 6, 7)
private val FULLSCREEN_COMPANION_TYPES = listOf(1, 2)
private val DEFAULT_FULLSCREEN_VIDEO_MIMES = listOf("video/mp4")
private val DEFAULT_FULLSCREEN_VIDEO_PROTOCOLS = listOf(2, 3, 4, 5, 6, 7)
