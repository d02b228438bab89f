package com.tnkfactory.ad.rwd.api

import android.content.Context
import com.tnkfactory.ad.off.data.AdJoinInfoVo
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

    /** Reports a click on an ad (its join); the answer names the page the ad opens, if any. */
    fun reportClick(ad: AdListVo, userName: String): AdJoinInfoVo {
        val body = JSONObject().put("app_id", ad.appId).put("user", userName)
        return AdJoinInfoVo(call("POST", "/ad/click", body).optString("url").ifEmpty { null })
    }

    /** The ad's detail page on the server. */
    fun detailUrl(appId: Long) = "$base/ad/detail?app_id=$appId"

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
            if (retCode != 0) throw RefusedException(path, retCode)
            return reply
        } finally {
            connection.disconnect()
        }
    }

    /** The server answered, refusing the call with its ret_cd. */
    class RefusedException(path: String, val retCode: Int) : IOException("$path failed: ret_cd $retCode")
}
