package com.tnkfactory.framework.vo

import org.json.JSONObject

/** A server answer's object, read by key with a default for a missing key. */
class ValueObject(private val json: JSONObject) {
    fun get(key: String): Any? = when (val value = json.opt(key)) {
        is JSONObject -> ValueObject(value)
        JSONObject.NULL -> null
        else -> value
    }

    fun getLong(key: String, defaultValue: Long): Long = json.optLong(key, defaultValue)

    fun getInt(key: String, defaultValue: Int): Int = json.optInt(key, defaultValue)

    fun getString(key: String, defaultValue: String): String = json.optString(key, defaultValue)
}
