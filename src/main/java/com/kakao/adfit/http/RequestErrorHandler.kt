/*
 * Turns each failed stage of a request into an AdFailure and carries out that stage's side
 * effects: debug logging, MatrixLogger reports launched in the given scope, and invalid-ad
 * reports. Errors from building the URL or creating the call go to MatrixLogger, while HTTP
 * failures are only logged at info level. onResponse returns nothing and only reports qualifying
 * INVALID_AD results.
 */
package com.kakao.adfit.http

import com.kakao.adfit.ads.AdError
import com.kakao.adfit.ads.AdException
import com.kakao.adfit.common.matrix.MatrixLogger
import com.kakao.adfit.view.NetworkLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 요청 결과/예외/응답 성공을 공통 방식으로 처리합니다.
 */
internal class RequestErrorHandler : RequestErrorListener {

    override fun onThrowable(scope: CoroutineScope, exception: Throwable): AdFailure {
        // An AdException keeps its own error; anything else counts as SDK_EXCEPTION. For example,
        // an IllegalArgumentException becomes SDK_EXCEPTION and is sent to MatrixLogger, while an
        // AdException carrying a different error is not.
        val adError = if (exception is AdException) exception.error else AdError.SDK_EXCEPTION

        if (adError == AdError.SDK_EXCEPTION) {
            if (NetworkLogger.isDebugEnabled) {
                NetworkLogger.e("Failed to create a AD request URL. [e = $exception]", exception)
            }
            // Logging is launched rather than awaited, so the failure is returned without waiting
            // for it.
            scope.launch { MatrixLogger.log(exception) }
        }

        val message = "request error[${adError.errorCode}]"
        return AdFailure(error = adError, message = message)
    }

    override fun onException(scope: CoroutineScope, exception: Exception): AdFailure {
        if (NetworkLogger.isDebugEnabled) {
            NetworkLogger.e("Failed to create a new Call. [e = $exception]", exception)
        }
        scope.launch { MatrixLogger.log(exception) }

        val adError = AdError.SDK_EXCEPTION
        return AdFailure(error = adError, message = "request error[${adError.errorCode}]")
    }

    override fun onHttpFailure(exception: Exception): AdFailure {
        NetworkLogger.i("Failed to request a ad. [e = $exception]")

        // The exception message becomes the failure message, with a fallback when the message is
        // null.
        return AdFailure(
            error = AdError.HTTP_FAILED,
            message = exception.message ?: "Unknown Error"
        )
    }

    override fun onResponse(scope: CoroutineScope, result: AdResult, config: AdRequestSpec, body: String?) {
        // Only INVALID_AD results whose message lacks the text "Invalid" are reported; a missing
        // ad unit id or body is sent as "unknown".
        if (result is AdFailure && result.error == AdError.INVALID_AD && !result.message.contains("Invalid")) {
            val adUnitId = config.adUnitId ?: "unknown"
            val data = body ?: "unknown"
            scope.launch {
                InvalidAdReporter(adUnitId, data, result.message).report()
            }
        }
    }
}
