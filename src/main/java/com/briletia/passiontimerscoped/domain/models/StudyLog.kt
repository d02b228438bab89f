/*
 * Holds one study log record and converts it to and from a flat JSON string whose keys match the
 * property names. fromJson overwrites this instance in place and returns it, so it is called on an
 * existing object rather than building a new one.
 */
package com.briletia.passiontimerscoped.domain.models

import org.json.JSONObject

data class StudyLog(
    var id: Long? = -1,
    var st: Long? = 0,
    var sbi: Int? = 0,
    var sb: String? = "",
    var sm: Long? = 0,
    var or: Int? = 0,
    var co: Long? = 0
) {

    fun toJson(): String {

        val studyLogJSONObject = JSONObject()

        // A property holding null is left out of the object by JSONObject.put, so fromJson would
        // later fail on that key.
        studyLogJSONObject.put("id", id)
        studyLogJSONObject.put("st", st)
        studyLogJSONObject.put("sbi", sbi)
        studyLogJSONObject.put("sb", sb)
        studyLogJSONObject.put("sm", sm)
        studyLogJSONObject.put("or", or)
        studyLogJSONObject.put("co", co)

        return studyLogJSONObject.toString()
    }

    /**
     * Null, empty or {} input leaves the current values unchanged; a missing key or wrong type
     * throws JSONException, possibly after earlier fields were already overwritten.
     */
    fun fromJson(value: String?): StudyLog{

        if (value != null && value.isNotEmpty()){

            val jsonObject = JSONObject(value)

            if (jsonObject.length() > 0) {

                id = jsonObject.getLong("id")
                st = jsonObject.getLong("st")
                sbi = jsonObject.getInt("sbi")
                sb = jsonObject.getString("sb")
                sm = jsonObject.getLong("sm")
                or = jsonObject.getInt("or")
                co = jsonObject.getLong("co")
            }
        }

        return this
    }

}
