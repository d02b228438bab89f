/*
 * Sorts a raw Retrofit response into a DaroAdHttpResponse. A 200 body is read and decoded, a 204
 * means no fill, and any other code becomes Invalid with a short body preview. Each body is read
 * at most once, because OkHttp bodies are one-shot streams.
 */
package droom.daro.ad.repository

import droom.daro.ad.network.model.DaroAdResponse
import java.io.IOException
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody
import retrofit2.Response

internal object DaroAdHttpResponseClassifier {
    fun classify(
        response: Response<ResponseBody>,
        json: Json
    ): DaroAdHttpResponse {
        return when (response.code()) {
            200 -> parseBody(response.body(), json)
            204 -> {
                // A 204 has no content to read, so both bodies are only closed to release the
                // connection.
                response.body()?.close()
                response.errorBody()?.close()
                DaroAdHttpResponse.NoFill
            }

            else -> DaroAdHttpResponse.Invalid(errorMessage(response))
        }
    }

    private fun parseBody(
        body: ResponseBody?,
        json: Json
    ): DaroAdHttpResponse = try {
        val source = body?.string()
            ?: return DaroAdHttpResponse.Invalid("empty 200 body")
        DaroAdHttpResponse.Success(
            json.decodeFromString<DaroAdResponse>(source)
        )
    } catch (e: IOException) {
        DaroAdHttpResponse.NetworkFailure("body read failure: ${e.javaClass.simpleName}")
    } catch (e: Exception) {
        DaroAdHttpResponse.Invalid("decode failure: ${e.javaClass.simpleName}")
    }

    /**
     * Prefers errorBody, which Retrofit fills for non-2xx codes, and falls back to body. For
     * example, a 500 with text "oops" gives "unexpected status 500, body=oops".
     */
    private fun errorMessage(response: Response<ResponseBody>): String {
        val preview = response.errorBody()
            ?.let { readBodyPreview(it) }
            ?: response.body()?.let { readBodyPreview(it) }
        return if (preview.isNullOrBlank()) {
            "unexpected status ${response.code()}"
        } else {
            "unexpected status ${response.code()}, body=$preview"
        }
    }

    // Reads at most the first 1000 characters of the body and always closes it.
    private fun readBodyPreview(body: ResponseBody): String = try {
        body.string().take(1000)
    } catch (e: IOException) {
        "unreadable body: ${e.javaClass.simpleName}"
    } finally {
        body.close()
    }
}
