/*
 * Represents a group with id, type and t, written to JSON under keys of the same names.
 */
package com.briletia.passiontimerscoped.domain.models

import org.json.JSONException
import org.json.JSONObject

data class Group constructor(
    var id : Long? = -1,
    var type: String = "",
    var t: String? = ""
){
    fun toJson(): String{
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("type", type)
        obj.put("t", t)
        return obj.toString()
    }

    /**
     * Overwrites this instance and returns it. An empty string leaves it unchanged, and a missing
     * key throws JSONException.
     */
    @Throws(JSONException::class)
    fun convertFromJsonString(json: String): Group{
        if(json.isNotEmpty()) {
            var obj = JSONObject(json)
            id = obj.getLong("id")
            type = obj.getString("type")
            t = obj.getString("t")
        }
        return this
    }

    /**
     * Returns a new Group and leaves this one untouched; type comes from the argument, not from
     * the JSON.
     */
    @Throws(JSONException::class)
    fun convertFromJson(json: JSONObject, type: String): Group{
        return Group(json.getLong("id"), type, json.getString("t"))
    }
}
