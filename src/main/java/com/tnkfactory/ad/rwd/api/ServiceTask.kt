package com.tnkfactory.ad.rwd.api

import android.content.Context
import com.tnkfactory.ad.off.data.AdListVo
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Calls of the offerwall server; each blocks, so callers run it off the main thread. */
class ServiceTask(private val context: Context, server: String) {
    private val base = server.trimEnd('/')

    /** Tells the server that the application started; throws when it does not accept. */
    fun startSession() {
        call("POST", "/session/start", JSONObject().put("package", context.packageName))
    }

    fun getAdList(userName: String, coppa: Boolean): List<AdListVo> {
        val query = "?user=" + URLEncoder.encode(userName, "UTF-8") + "&coppa=" + (if (coppa) "Y" else "N")
        val list = call("GET", "/ad/list$query", null).getJSONArray("ad_list")
        return (0 until list.length()).map { AdListVo.fromJson(list.getJSONObject(it)) }
    }

    /** Reports a click on an ad; returns the page the ad opens, if the server names one. */
    fun reportClick(ad: AdListVo, userName: String): String? {
        val body = JSONObject().put("app_id", ad.appId).put("user", userName)
        return call("POST", "/ad/click", body).optString("url").ifEmpty { null }
    }

    fun helpdeskUrl(userName: String) = "$base/help?user=" + URLEncoder.encode(userName, "UTF-8")

    private fun call(method: String, path: String, body: JSONObject?): JSONObject {
        val connection = URL(base + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            if (connection.responseCode != 200) throw IOException("$path answered ${connection.responseCode}")
            val reply = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            val retCode = reply.optInt("ret_cd", 0)
            if (retCode != 0) throw IOException("$path failed: ret_cd $retCode")
            return reply
        } finally {
            connection.disconnect()
        }
    }
}
