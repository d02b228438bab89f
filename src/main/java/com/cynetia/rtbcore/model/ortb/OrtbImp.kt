/*
 * Represents one impression of a bid request and serializes it to JSON, with equality spanning
 * every field. Five fields are required and always written, while optional ones are written only
 * when non-null. Nested banner, video and native objects serialize through their own toJson. Ext
 * goes through OrtbImpExt.toJsonOrNull, so an extension with nothing set adds no key.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue
import com.cynetia.rtbcore.json.JsonValue.JsonInt
import com.cynetia.rtbcore.json.JsonValue.JsonString

data class OrtbImp(
    var id: String,
    var secure: Int,
    var displaymanager: String,
    var displaymanagerver: String,
    var instl: Int,
    var tagid: String? = null,
    var rwdd: Int? = null,
    var banner: OrtbBanner? = null,
    var video: OrtbVideo? = null,
    var native: OrtbNative? = null,
    var ext: OrtbImpExt? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrtbImp) return false

        if (id != other.id) return false
        if (secure != other.secure) return false
        if (displaymanager != other.displaymanager) return false
        if (displaymanagerver != other.displaymanagerver) return false
        if (instl != other.instl) return false
        if (tagid != other.tagid) return false
        if (rwdd != other.rwdd) return false
        if (banner != other.banner) return false
        if (video != other.video) return false
        if (native != other.native) return false
        if (ext != other.ext) return false

        return true
    }

    /**
     * Required Int fields add their raw value and nested objects use their own hashCode. Any field
     * added to equals above needs the same handling here so that equal imps keep hashing alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + secure
        result = 31 * result + displaymanager.hashCode()
        result = 31 * result + displaymanagerver.hashCode()
        result = 31 * result + instl
        result = 31 * result + (tagid?.hashCode() ?: 0)
        result = 31 * result + (rwdd ?: 0)
        result = 31 * result + (banner?.hashCode() ?: 0)
        result = 31 * result + (video?.hashCode() ?: 0)
        result = 31 * result + (native?.hashCode() ?: 0)
        result = 31 * result + (ext?.hashCode() ?: 0)
        return result
    }

    fun toJson(): JsonValue {
        val content = arrayListOf<Pair<String, JsonValue>>()

        // The five required fields come first in a fixed order, followed by the optional ones in
        // declaration order.
        content.add("id" to JsonString(id))
        content.add("secure" to JsonInt(secure))
        content.add("displaymanager" to JsonString(displaymanager))
        content.add("displaymanagerver" to JsonString(displaymanagerver))
        content.add("instl" to JsonInt(instl))
        tagid?.let { content.add("tagid" to JsonString(it)) }
        rwdd?.let { content.add("rwdd" to JsonInt(it)) }
        banner?.let { content.add("banner" to it.toJson()) }
        video?.let { content.add("video" to it.toJson()) }
        native?.let { content.add("native" to it.toJson()) }
        // A non-null ext whose daro and prebid are both null yields null from toJsonOrNull, so the
        // key is left out rather than written as an empty object.
        ext?.let { e ->
            e.toJsonOrNull()?.let { content.add("ext" to it) }
        }
        return JsonValue.JsonObject(content)
    }
}
