/*
 * Turns a DaroNativeRequestSpec into a native-ad request object and can also encode it to a
 * string. buildJson checks the spec, converts each asset through assetJson and a builder for each
 * asset kind, and returns null for the whole request if any asset is rejected. serialize only adds
 * encoding on top of buildJson. Asset parameters arrive as a loose map of JsonValue and are read
 * through typed helpers that return null when a key is missing or has the wrong JSON type. Title,
 * image, data, context and plcmttype get defaults, while video assets have none and must pass
 * strict checks.
 */
package com.cynetia.rtbcore.serialize

import com.cynetia.rtbcore.json.JsonEncoder
import com.cynetia.rtbcore.json.JsonValue
import com.cynetia.rtbcore.json.JsonValue.JsonArray
import com.cynetia.rtbcore.json.JsonValue.JsonInt
import com.cynetia.rtbcore.json.JsonValue.JsonObject
import com.cynetia.rtbcore.json.JsonValue.JsonString
import com.cynetia.rtbcore.request.DaroNativeAssetKind
import com.cynetia.rtbcore.request.DaroNativeAssetSpec
import com.cynetia.rtbcore.request.DaroNativeRequestSpec

object NativeRequestSerializer {
    /**
     * Returns null exactly when buildJson returns null, so callers cannot tell an unsupported
     * version apart from a rejected asset.
     */
    fun serialize(spec: DaroNativeRequestSpec): String? {
        return buildJson(spec)?.let(JsonEncoder::encode)
    }

    fun buildJson(spec: DaroNativeRequestSpec): JsonValue? {
        // Only the exact version string "1.2" is accepted. Any other version, or an empty asset
        // list, yields null.
        if (spec.version != "1.2" || spec.assets.isEmpty()) return null

        // The return inside map is non-local and exits buildJson itself, so a single invalid video
        // asset discards the whole request.
        val assets =
            spec.assets.map { asset ->
                assetJson(asset) ?: return null
            }

        return JsonObject(
            listOf(
                "ver" to JsonString(spec.version),
                "context" to JsonInt((spec.context ?: 1).toLong()),
                "plcmttype" to JsonInt((spec.plcmttype ?: 1).toLong()),
                "assets" to JsonArray(assets),
                "eventtrackers" to JsonArray(defaultEventTrackers()),
            ),
        )
    }

    /**
     * Every asset starts with id and required, with the boolean written as 1 or 0. Only the VIDEO
     * branch can reject an asset.
     */
    private fun assetJson(asset: DaroNativeAssetSpec): JsonValue? {
        val fields =
            mutableListOf<Pair<String, JsonValue>>().apply {
                add("id" to JsonInt(asset.id.toLong()))
                add("required" to JsonInt(if (asset.required) 1L else 0L))
            }
        when (asset.kind) {
            DaroNativeAssetKind.TITLE -> fields += "title" to titleObject(asset.params)
            DaroNativeAssetKind.IMG -> fields += "img" to imgObject(asset.params)
            DaroNativeAssetKind.DATA -> fields += "data" to dataObject(asset.params)
            DaroNativeAssetKind.VIDEO -> fields += "video" to (videoObject(asset.params) ?: return null)
        }
        return JsonObject(fields)
    }

    private fun titleObject(params: Map<String, JsonValue>): JsonValue {
        // If len is missing or not a JsonInt, it defaults to 90, giving {"len":90}.
        val len = intParam(params, "len") ?: 90
        return JsonObject(listOf("len" to JsonInt(len.toLong())))
    }

    /**
     * type defaults to 3 when absent. Each size hint is added only when present as a JsonInt,
     * always in the order w, h, wmin, hmin, wratio, hratio, and none of them is range-checked.
     */
    private fun imgObject(params: Map<String, JsonValue>): JsonValue {
        val fields =
            mutableListOf<Pair<String, JsonValue>>(
                "type" to JsonInt((intParam(params, "type") ?: 3).toLong()),
            ).apply {
                intParam(params, "w")?.let { add("w" to JsonInt(it.toLong())) }
                intParam(params, "h")?.let { add("h" to JsonInt(it.toLong())) }
                intParam(params, "wmin")?.let { add("wmin" to JsonInt(it.toLong())) }
                intParam(params, "hmin")?.let { add("hmin" to JsonInt(it.toLong())) }
                intParam(params, "wratio")?.let { add("wratio" to JsonInt(it.toLong())) }
                intParam(params, "hratio")?.let { add("hratio" to JsonInt(it.toLong())) }
            }
        return JsonObject(fields)
    }

    private fun dataObject(params: Map<String, JsonValue>): JsonValue {
        val fields =
            mutableListOf<Pair<String, JsonValue>>(
                "type" to JsonInt((intParam(params, "type") ?: 2).toLong()),
            ).apply {
                // type defaults to 2, and len is added only when supplied.
                intParam(params, "len")?.let { add("len" to JsonInt(it.toLong())) }
            }
        return JsonObject(fields)
    }

    /**
     * All four fields are required. For example, minduration 5 with maxduration 30 passes, while
     * 30 with 5 returns null. A mimes list containing a blank string, or an empty protocols list,
     * also returns null.
     */
    private fun videoObject(params: Map<String, JsonValue>): JsonValue? {
        val mimes =
            stringArrayParam(params, "mimes")
                ?.takeIf { it.isNotEmpty() && it.all { value -> value.isNotBlank() } }
                ?: return null
        val minduration = positiveIntParam(params, "minduration") ?: return null
        val maxduration = positiveIntParam(params, "maxduration") ?: return null
        if (minduration > maxduration) return null
        val protocols =
            positiveIntArrayParam(params, "protocols")
                ?.takeIf { it.isNotEmpty() }
                ?: return null

        return JsonObject(
            listOf(
                "mimes" to JsonArray(mimes.map(::JsonString)),
                "minduration" to JsonInt(minduration.toLong()),
                "maxduration" to JsonInt(maxduration.toLong()),
                "protocols" to JsonArray(protocols.map { JsonInt(it.toLong()) }),
            ),
        )
    }

    private fun intParam(
        params: Map<String, JsonValue>,
        key: String,
    ): Int? {
        // The Long is narrowed with toInt without a range check, unlike positiveIntParam. A
        // JsonDouble or JsonString value counts as absent.
        return (params[key] as? JsonInt)?.value?.toInt()
    }

    private fun positiveIntParam(
        params: Map<String, JsonValue>,
        key: String,
    ): Int? {
        val value = (params[key] as? JsonInt)?.value ?: return null
        // Accepts only values from 1 to Int.MAX_VALUE. For example, 0, -4 or 3000000000 all return
        // null.
        return value.takeIf { it in 1..Int.MAX_VALUE.toLong() }?.toInt()
    }

    private fun positiveIntArrayParam(
        params: Map<String, JsonValue>,
        key: String,
    ): List<Int>? {
        val items = (params[key] as? JsonArray)?.items ?: return null
        // One item that is not a JsonInt, or is out of range, makes the whole array null through a
        // non-local return. An empty array gives an empty list, which videoObject then rejects.
        return items.map { item ->
            val value = (item as? JsonInt)?.value ?: return null
            if (value !in 1..Int.MAX_VALUE.toLong()) return null
            value.toInt()
        }
    }

    private fun stringArrayParam(
        params: Map<String, JsonValue>,
        key: String,
    ): List<String>? {
        val items = (params[key] as? JsonArray)?.items ?: return null
        // Any item that is not a JsonString makes the whole result null. Blank strings pass here
        // and are checked by videoObject.
        return items.map { item ->
            (item as? JsonString)?.value ?: return null
        }
    }

    /**
     * Builds the same three trackers on every call, regardless of the spec.
     */
    private fun defaultEventTrackers(): List<JsonValue> {
        val impression =
            JsonObject(
                listOf(
                    "event" to JsonInt(1L),
                    "methods" to JsonArray(listOf(JsonInt(1))),
                ),
            )
        val viewableImpression =
            JsonObject(
                listOf(
                    "event" to JsonInt(2L),
                    "methods" to JsonArray(listOf(JsonInt(1))),
                ),
            )
        val viewableAd =
            JsonObject(
                listOf(
                    "event" to JsonInt(555L),
                    "methods" to JsonArray(listOf(JsonInt(2))),
                ),
            )
        return listOf(impression, viewableImpression, viewableAd)
    }
}
