/*
 * Adapts a DaroAdRequest to the raw Retrofit call by taking the User-Agent from the request's JSON
 * and sending its prepared transport body unchanged.
 */
@file:JvmName("DaroAdApiKt")

package droom.daro.ad.network

import com.cynetia.rtbcore.json.JsonValue
import com.cynetia.rtbcore.request.DaroAdRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call

fun DaroAdApi.requestAd(request: DaroAdRequest): Call<ResponseBody> {
    // A missing device object, a missing ua, or a non-string ua gives an empty User-Agent value.
    val userAgent = request.canonicalJson["device"]
        ?.get("ua")
        ?.let { it as? JsonValue.JsonString }
        ?.value
        .orEmpty()

    return requestAd(
        body = request.transportBody.toRequestBody(request.transportContentType.toMediaType()),
        userAgent = userAgent
    )
}
