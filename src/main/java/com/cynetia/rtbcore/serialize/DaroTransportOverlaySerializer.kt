/*
 * Builds the JSON body of an ad request by walking an OrtbRequest and mixing in extra keys from a
 * DaroTransportOverlay. serialize writes the top level and hands each nested section to a private
 * builder. Each imp is paired with an overlay impression by list position, and the app, device and
 * sdk sections read extra values from the same overlay. Optional fields are built as nullable
 * pairs, so listOfNotNull drops absent keys instead of writing JSON nulls. Native payloads, regs,
 * user, source and geo reuse the models' own toJson, as does video with placement 2.
 */
package com.cynetia.rtbcore.serialize

import com.cynetia.rtbcore.json.JsonValue
import com.cynetia.rtbcore.json.JsonValue.JsonArray
import com.cynetia.rtbcore.json.JsonValue.JsonDouble
import com.cynetia.rtbcore.json.JsonValue.JsonInt
import com.cynetia.rtbcore.json.JsonValue.JsonObject
import com.cynetia.rtbcore.json.JsonValue.JsonString
import com.cynetia.rtbcore.model.ortb.OrtbApp
import com.cynetia.rtbcore.model.ortb.OrtbBanner
import com.cynetia.rtbcore.model.ortb.OrtbDevice
import com.cynetia.rtbcore.model.ortb.OrtbImp
import com.cynetia.rtbcore.model.ortb.OrtbNative
import com.cynetia.rtbcore.model.ortb.OrtbRequest
import com.cynetia.rtbcore.model.ortb.OrtbVideo

object DaroTransportOverlaySerializer {
    /**
     * Imps and overlay impressions are matched by index with getOrNull. With 3 imps and 2 overlay
     * entries, the third imp gets a null overlay and no adUnitId, and any surplus overlay entries
     * are ignored.
     */
    fun serialize(
        request: OrtbRequest,
        overlay: DaroTransportOverlay,
    ): JsonValue {
        // The keys appKey, id, test, imp, app, device, source and sdk are always present. Only
        // regs and user disappear when null on the request.
        return JsonObject(
            listOfNotNull(
                "appKey" to JsonString(overlay.appKey),
                "id" to JsonString(request.id),
                "test" to JsonInt(request.test.toLong()),
                "imp" to JsonArray(
                    request.imp.mapIndexed { index, imp ->
                        impObject(imp, overlay.impressions.getOrNull(index))
                    },
                ),
                "app" to appObject(request.app, overlay),
                "device" to deviceObject(request.device, overlay),
                request.regs?.let { "regs" to it.toJson() },
                request.user?.let { "user" to it.toJson() },
                "source" to request.source.toJson(),
                "sdk" to sdkObject(overlay),
            ),
        )
    }

    /**
     * adUnitId is the only key taken from the overlay. id, secure, displaymanager,
     * displaymanagerver and instl are always written, while rwdd and each media object appear only
     * when set on the imp.
     */
    private fun impObject(
        imp: OrtbImp,
        overlay: DaroTransportImpOverlay?,
    ): JsonValue {
        return JsonObject(
            listOfNotNull(
                "id" to JsonString(imp.id),
                overlay?.let { "adUnitId" to JsonString(it.adUnitId) },
                "secure" to JsonInt(imp.secure.toLong()),
                "displaymanager" to JsonString(imp.displaymanager),
                "displaymanagerver" to JsonString(imp.displaymanagerver),
                "instl" to JsonInt(imp.instl.toLong()),
                imp.rwdd?.let { "rwdd" to JsonInt(it.toLong()) },
                imp.banner?.let { "banner" to bannerObject(it) },
                imp.video?.let { "video" to videoObject(it) },
                imp.native?.let { "native" to nativeObject(it) },
            ),
        )
    }

    /**
     * bundle and ver are always written. name comes from the model and buildNumber from the
     * overlay, and each is omitted when null.
     */
    private fun appObject(
        app: OrtbApp,
        overlay: DaroTransportOverlay,
    ): JsonValue {
        return JsonObject(
            listOfNotNull(
                app.name?.let { "name" to JsonString(it) },
                "bundle" to JsonString(app.bundle),
                "ver" to JsonString(app.ver),
                overlay.appBuildNumber?.let { "buildNumber" to JsonString(it) },
            ),
        )
    }

    /**
     * The device fields come from the ORTB model, and deviceId and idfv are appended from the
     * overlay at the end of the key list. ifa, ppi, carrier, geo and the two overlay ids are left
     * out when null.
     */
    private fun deviceObject(
        device: OrtbDevice,
        overlay: DaroTransportOverlay,
    ): JsonValue {
        return JsonObject(
            listOfNotNull(
                "ua" to JsonString(device.ua),
                device.ifa?.let { "ifa" to JsonString(it) },
                "dnt" to JsonInt(device.dnt.toLong()),
                "lmt" to JsonInt(device.lmt.toLong()),
                "w" to JsonInt(device.w.toLong()),
                "h" to JsonInt(device.h.toLong()),
                "pxratio" to JsonDouble(device.pxratio),
                device.ppi?.let { "ppi" to JsonInt(it.toLong()) },
                "make" to JsonString(device.make),
                "model" to JsonString(device.model),
                "os" to JsonString(device.os),
                "osv" to JsonString(device.osv),
                "language" to JsonString(device.language),
                "devicetype" to JsonInt(device.devicetype.toLong()),
                "connectiontype" to JsonInt(device.connectiontype.toLong()),
                device.carrier?.let { "carrier" to JsonString(it) },
                device.geo?.let { "geo" to it.toJson() },
                overlay.deviceId?.let { "deviceId" to JsonString(it) },
                overlay.idfv?.let { "idfv" to JsonString(it) },
            ),
        )
    }

    /**
     * format and api are left out entirely when their lists are empty rather than written as [].
     * pos and topframe are left out when null.
     */
    private fun bannerObject(banner: OrtbBanner): JsonValue {
        return JsonObject(
            listOfNotNull(
                "w" to JsonInt(banner.w.toLong()),
                "h" to JsonInt(banner.h.toLong()),
                if (banner.format.isNotEmpty()) {
                    "format" to JsonArray(banner.format.map { it.toJson() })
                } else {
                    null
                },
                banner.pos?.let { "pos" to JsonInt(it.toLong()) },
                banner.topframe?.let { "topframe" to JsonInt(it.toLong()) },
                if (banner.api.isNotEmpty()) {
                    "api" to JsonArray(banner.api.map { JsonInt(it.toLong()) })
                } else {
                    null
                },
            ),
        )
    }

    /**
     * For every placement other than 2, including a null placement, the object is rebuilt here.
     * mimes and protocols are always written, even as empty arrays, while api and companiontype
     * are dropped when empty. Any placement key written by this branch can never be 2.
     */
    private fun videoObject(video: OrtbVideo): JsonValue {
        // Placement 2 keeps the model's own serialization; all others get the field set below.
        if (video.placement == 2) {
            return video.toJson()
        }
        return JsonObject(
            listOfNotNull(
                if (video.api.isNotEmpty()) "api" to JsonArray(video.api.map { JsonInt(it.toLong()) }) else null,
                if (video.companiontype.isNotEmpty()) {
                    "companiontype" to JsonArray(video.companiontype.map { JsonInt(it.toLong()) })
                } else {
                    null
                },
                "w" to JsonInt(video.w.toLong()),
                "h" to JsonInt(video.h.toLong()),
                "mimes" to JsonArray(video.mimes.map { JsonString(it) }),
                "protocols" to JsonArray(video.protocols.map { JsonInt(it.toLong()) }),
                "linearity" to JsonInt(video.linearity.toLong()),
                video.skip?.let { "skip" to JsonInt(it.toLong()) },
                video.skipafter?.let { "skipafter" to JsonInt(it.toLong()) },
                video.placement?.let { "placement" to JsonInt(it.toLong()) },
                video.plcmt?.let { "plcmt" to JsonInt(it.toLong()) },
                video.pos?.let { "pos" to JsonInt(it.toLong()) },
            ),
        )
    }

    /**
     * Native media is passed through unchanged to the model's own toJson.
     */
    private fun nativeObject(native: OrtbNative): JsonValue {
        return native.toJson()
    }

    /**
     * Both sdk keys are always present, because listOf is used rather than listOfNotNull.
     */
    private fun sdkObject(overlay: DaroTransportOverlay): JsonValue {
        return JsonObject(
            listOf(
                "sdkName" to JsonString(overlay.sdkName),
                "sdkVersion" to JsonString(overlay.sdkVersion),
            ),
        )
    }
}
