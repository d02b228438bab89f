/*
 * Adapts one two-argument callback into a result receiver: a success passes the response with a
 * null error, and a failure passes a null response with the code and message pair.
 */
package com.kakao.sdk.flutter

import android.net.Uri

abstract class SingleResultReceiver<T>: BaseResultReceiver<T, (T?, Pair<String?, String?>?) -> Unit>() {
    override fun f(response: T) {
        c()?.invoke(response, null)
    }

    override fun e(errorCode: String?, errorMessage: String?) {
        c()?.invoke(null, Pair(errorCode, errorMessage))
    }

    companion object {
        fun <T: Any> create(
                emitter: (T?, Pair<String?, String?>?) -> Unit,
                parseResponse: (Uri) -> T?,
                parseError: (Uri) -> Pair<String, String>,
                isError: (Uri) -> Boolean
        ): SingleResultReceiver<T> {
            // The anonymous subclass sends d, g and h to the isError, parseError and parseResponse
            // lambdas, and m is then given the emitter.
            return object: SingleResultReceiver<T>() {
                override fun d(url: Uri): Boolean {
                    return isError.invoke(url)
                }

                override fun g(url: Uri): Pair<String, String> {
                    return parseError.invoke(url)
                }

                override fun h(url: Uri): T? {
                    return parseResponse.invoke(url)
                }
            }.apply { m(emitter) }
        }
    }
}
