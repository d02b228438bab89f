/*
 * Maps an OrtbRequest onto a flatter JSON shape with renamed keys, such as appVersion, userAgent
 * and adUnitId. serialize builds the top-level object and calls one private builder per nested
 * section, each returning a JsonObject made from a list of key-value pairs. Nullable model fields
 * are left out when null instead of being written as JSON null.
 */
package com.cynetia.rtbcore.serialize

import com.cynetia.rtbcore.json.JsonValue
import com.cynetia.rtbcore.json.JsonValue.JsonArray
import com.cynetia.rtbcore.json.JsonValue.JsonBool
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

object DaroCompatSerializer {
    fun serialize(request: OrtbRequest): JsonValue = JsonObject(
        buildList {
            // appKey reuses the app id and is dropped when the id is null; the app object itself
            // never carries the id.
            request.app.id?.let { add("appKey" to JsonString(it)) }
            add("app" to appObject(request.app))
            add("device" to deviceObject(request.device))
            add("imp" to JsonArray(request.imp.map(::impObject)))
            // SDK name and version come from the first impression only; with no impressions the
            // sdk value is an empty object.
            add("sdk" to sdkObject(request.imp.firstOrNull()))
            // Any nonzero test value becomes true, so 1 or 2 yield true and only 0 yields false.
            add("test" to JsonBool(request.test != 0))
        },
    )

    private fun appObject(app: OrtbApp): JsonValue = JsonObject(
        buildList {
            add("bundle" to JsonString(app.bundle))
            add("appVersion" to JsonString(app.ver))
            app.name?.let { add("name" to JsonString(it)) }
        },
    )

    private fun deviceObject(device: OrtbDevice): JsonValue = JsonObject(
        buildList {
            add("userAgent" to JsonString(device.ua))
            // ifa is renamed adid and omitted when null; every other device field is always
            // written.
            device.ifa?.let { add("adid" to JsonString(it)) }
            add("make" to JsonString(device.make))
            add("model" to JsonString(device.model))
            add("os" to JsonString(device.os))
            add("osv" to JsonString(device.osv))
            add("language" to JsonString(device.language))
            add("connectiontype" to JsonInt(device.connectiontype))
            add("w" to JsonInt(device.w))
            add("h" to JsonInt(device.h))
            add("pxratio" to JsonDouble(device.pxratio))
            add("lmt" to JsonInt(device.lmt))
        },
    )

    /**
     * An impression with no tagid and no banner, video or native becomes an empty object but still
     * takes a slot in the imp array.
     */
    private fun impObject(imp: OrtbImp): JsonValue = JsonObject(
        buildList {
            imp.tagid?.let { add("adUnitId" to JsonString(it)) }
            imp.banner?.let { add("banner" to bannerObject(it)) }
            imp.video?.let { add("video" to videoObject(it)) }
            imp.native?.let { add("native" to nativeObject(it)) }
        },
    )

    /**
     * Banner and video sizes both use width and height keys instead of w and h.
     */
    private fun bannerObject(banner: OrtbBanner): JsonValue = JsonObject(
        listOf(
            "width" to JsonInt(banner.w),
            "height" to JsonInt(banner.h),
        ),
    )

    private fun videoObject(video: OrtbVideo): JsonValue = JsonObject(
        listOf(
            "width" to JsonInt(video.w),
            "height" to JsonInt(video.h),
        ),
    )

    private fun nativeObject(native: OrtbNative): JsonValue = JsonObject(
        listOf("request" to JsonString(native.request)),
    )

    private fun sdkObject(imp: OrtbImp?): JsonValue {
        if (imp == null) return JsonObject(emptyList())
        return JsonObject(
            listOf(
                "sdkName" to JsonString(imp.displaymanager),
                "sdkVersion" to JsonString(imp.displaymanagerver),
            ),
        )
    }
}
