/*
 * Holds optional location fields and turns them into a JSON object, with value-based equality over
 * the same nine fields. Any field may be null. toJson adds a key only for fields that are set, and
 * equals and hashCode cover identical fields so equal objects hash alike.
 */
package com.cynetia.rtbcore.model.ortb

import com.cynetia.rtbcore.json.JsonValue
import com.cynetia.rtbcore.json.JsonValue.JsonDouble
import com.cynetia.rtbcore.json.JsonValue.JsonInt
import com.cynetia.rtbcore.json.JsonValue.JsonString

data class OrtbGeo(
    var lat: Double? = null,
    var lon: Double? = null,
    var accuracy: Int? = null,
    var type: Int? = null,
    var country: String? = null,
    var region: String? = null,
    var city: String? = null,
    var zip: String? = null,
    var utcoffset: Int? = null,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrtbGeo) return false

        // compared as objects, like Double.equals
        if ((lat as Any?) != other.lat) return false
        // Comparing boxed values means two NaN coordinates count as equal while 0.0 and -0.0 do
        // not, which matches the Double.hashCode values used for lat and lon below.
        if ((lon as Any?) != other.lon) return false
        if (accuracy != other.accuracy) return false
        if (type != other.type) return false
        if (country != other.country) return false
        if (region != other.region) return false
        if (city != other.city) return false
        if (zip != other.zip) return false
        if (utcoffset != other.utcoffset) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0 and an Int field adds its own value, so a geo with only accuracy = 5
        // hashes to 5 * 31^6; overflow simply wraps.
        var result = lat?.hashCode() ?: 0
        result = 31 * result + (lon?.hashCode() ?: 0)
        result = 31 * result + (accuracy ?: 0)
        result = 31 * result + (type ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (region?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (zip?.hashCode() ?: 0)
        result = 31 * result + (utcoffset ?: 0)
        return result
    }

    fun toJson(): JsonValue {
        // Keys follow declaration order and unset fields are skipped, so an all-null geo
        // serializes to an empty object, not null.
        val content = arrayListOf<Pair<String, JsonValue>>()
        lat?.let { content.add("lat" to JsonDouble(it)) }
        lon?.let { content.add("lon" to JsonDouble(it)) }
        accuracy?.let { content.add("accuracy" to JsonInt(it)) }
        type?.let { content.add("type" to JsonInt(it)) }
        country?.let { content.add("country" to JsonString(it)) }
        region?.let { content.add("region" to JsonString(it)) }
        city?.let { content.add("city" to JsonString(it)) }
        zip?.let { content.add("zip" to JsonString(it)) }
        utcoffset?.let { content.add("utcoffset" to JsonInt(it)) }
        return JsonValue.JsonObject(content)
    }
}
