/*
 * Requests the init response from the network service and retries failures. fetchInit makes one
 * call and turns any non-cancellation exception, including a missing service, into an error
 * response. retryInit loops, waiting as the current backoff policy says before each fetch, and
 * after each failure picks the next policy from the failure type through toRetryStrategy. It stops
 * on success, on a NoRetry policy, or once the attempt counter reaches 5, and returns the last
 * response.
 */
package droom.daro.mediation.sdk.continuation

import com.skydoves.sandwich.ApiResponse
import droom.daro.core.data.network.model.InitResponseDto
import droom.daro.mediation.sdk.keys.BackoffPolicy
import droom.daro.mediation.sdk.keys.ExponentialBackoff
import droom.daro.mediation.sdk.keys.FetchParams
import droom.daro.mediation.sdk.keys.FixedDelay
import droom.daro.mediation.sdk.keys.NoRetry
import droom.daro.mediation.sdk.log.DaroLog
import droom.daro.mediation.sdk.network.NetworkClientHolder
import kotlinx.coroutines.delay
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

internal class InitFetcher {

    suspend fun fetchInit(params: FetchParams): ApiResponse<InitResponseDto> {
        DaroLog.logWithTag("DARO SDK", "Init API request started.")
        return try {
            val service = NetworkClientHolder.service
                ?: throw IllegalStateException("DaroNetworkClient is not initialized")
            service
                .fetch(params.toParams())
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops rather than returning an error
            // response.
            throw e
        } catch (e: Exception) {
            ApiResponse.error(e)
        }
    }

    suspend fun retryInit(
        params: FetchParams,
        policy: BackoffPolicy,
        attempt: Int,
        lastResponse: ApiResponse<InitResponseDto>?,
    ): ApiResponse<InitResponseDto> {
        var currentPolicy = policy
        var currentAttempt = attempt
        var response = lastResponse
        // Attempts run while the counter is below 5, so starting at 1 allows at most four fetches,
        // numbered 1 to 4.
        while (currentAttempt < 5) {
            // NoRetry leaves the loop before any wait or fetch, so the previous response is
            // returned unchanged.
            val delayMs = when (currentPolicy) {
                is FixedDelay -> currentPolicy.delayMillis()
                is ExponentialBackoff -> currentPolicy.delayForAttempt(currentAttempt)
                is NoRetry -> break
            }
            DaroLog.log(
                "Init API retry attempt $currentAttempt after ${delayMs}ms " +
                        "(strategy: ${currentPolicy::class.simpleName})",
            )
            delay(delayMs)
            val result = try {
                NetworkClientHolder.requireService()
                    .fetch(params.toParams())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ApiResponse.error(e)
            }
            response = result
            if (result is ApiResponse.Failure) {
                currentPolicy = toRetryStrategy(result)
                currentAttempt += 1
                // The new policy applies on the next pass, so a failure mapped to NoRetry ends the
                // loop and is itself returned.
                continue
            }
            break
        }

        // Null only when the loop made no fetch and no earlier response was passed in.
        return response ?: ApiResponse.error(IllegalStateException("No response from retry"))
    }

    internal companion object {
        @JvmStatic
        fun toRetryStrategy(failure: ApiResponse.Failure<*>): BackoffPolicy {
            // Timeouts retry after a fixed delay, while unknown hosts, refused connections and
            // unreachable hosts back off exponentially, as do HTTP 5xx codes such as 503. Any
            // other exception or status, such as 404, gets NoRetry.
            return when (failure) {
                is ApiResponse.Failure.Exception -> when {
                    failure.exception is SocketTimeoutException -> FixedDelay
                    failure.exception is UnknownHostException ||
                        failure.exception is ConnectException ||
                        failure.exception is NoRouteToHostException -> ExponentialBackoff
                    else -> NoRetry
                }

                is ApiResponse.Failure.Error -> when (failure.statusCode.code) {
                    in 500..599 -> ExponentialBackoff
                    else -> NoRetry
                }
            }
        }
    }
}
