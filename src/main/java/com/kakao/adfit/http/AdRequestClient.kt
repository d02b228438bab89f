/*
 * Runs one ad request on the IO dispatcher in fixed stages: build the URL, create a call, execute
 * it, then map the response. When a stage fails, fetchAd returns an AdFailure built by the
 * injected RequestErrorListener instead of throwing, so the caller gets an AdResult either way.
 * The call's timeout and headers come from the spec itself when it also implements TimeoutProvider
 * or HeaderProvider.
 */
package com.kakao.adfit.http

import com.kakao.adfit.headers.HeaderProvider
import com.kakao.adfit.timeout.TimeoutProvider
import com.kakao.adfit.view.NetworkLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 공통 광고 요청 실행기입니다. URL 생성, 네트워크 실행, 응답 매핑, 에러 리포팅 순서를 고정합니다.
 */
internal abstract class AdRequestClient(
    private val urlFactory: UrlFactory,
    private val networkClient: NetworkClient,
    private val responseMapper: ResponseMapper,
    private val requestReporter: RequestErrorListener,
) {
    /**
     * 스펙을 기반으로 광고 요청을 실행하고 결과를 반환합니다.
     */
    suspend fun fetchAd(
        tag: String,
        requestSpec: AdRequestSpec,
        adTypeCode: Int,
    ): AdResult = withContext(Dispatchers.IO) {
        // A failed URL result ends the request here; onThrowable gets the coroutine scope so it
        // can launch logging.
        val urlResult = urlFactory.createUrl(requestSpec, adTypeCode).onFailure { error ->
            return@withContext requestReporter.onThrowable(this, error)
        }
        // This line is reached only when the URL result succeeded, so getOrThrow does not throw
        // here.
        val url = urlResult.getOrThrow()

        val call = try {
            networkClient.newCall(requestSpec.toRequestConfig(), url)
        } catch (error: Exception) {
            return@withContext requestReporter.onException(this, error)
        }

        NetworkLogger.i("$tag request a ad. [url = $url]")

        val response = try {
            // Transport exceptions become an HTTP failure result instead of propagating.
            call.execute()
        } catch (error: Exception) {
            return@withContext requestReporter.onHttpFailure(error)
        }

        try {
            // use closes the response after the body is read, even if mapping throws.
            response.use { httpResponse ->
                val body = httpResponse.body?.string()
                if (!httpResponse.isSuccessful) {
                    responseMapper.mapError(httpResponse.code, body)
                } else {
                    // Headers are passed as a function reference, so they are read only if the
                    // mapper calls it.
                    val result = responseMapper.mapSuccess(body, httpResponse::headers)
                    // Only the success branch reaches onResponse; results mapped from error status
                    // codes return without it.
                    requestReporter.onResponse(this, result, requestSpec, body)
                    result
                }
            }
        } catch (error: Exception) {
            requestReporter.onHttpFailure(error)
        }
    }

    private fun AdRequestSpec.toRequestConfig(): RequestConfig {
        val config = this
        // A spec without TimeoutProvider gets 3,000 ms.
        val timeoutMillis = if (config is TimeoutProvider) config.timeoutMillis() else 3_000
        val headers: Map<String, String> =
            if (config is HeaderProvider) config.headers() else emptyMap()
        return RequestConfig(timeoutMillis = timeoutMillis, headers = headers)
    }
}
