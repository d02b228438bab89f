/*
 * Runs the SDK's server init call once and reports how it went. It builds fetch parameters from
 * the application context and passes them to InitCoordinator.initialize. Any thrown error becomes
 * a failed FetchResult carrying the error text, so the report is always sent. The elapsed time,
 * status, response, server message and error then go to InitReporter as a ServerInitResultDto.
 */
package droom.daro.mediation.sdk.keys

import android.content.Context
import droom.daro.core.event.ServerInitResultDto
import droom.daro.mediation.sdk.DaroLogger
import droom.daro.mediation.sdk.adevents.InitReporter
import kotlinx.coroutines.CoroutineScope

internal class InitApiRequest {
    suspend operator fun invoke(scope: CoroutineScope) {
        DaroLogger.log("[Daro-init] Init API request START (async)")
        val requestStartTime = System.currentTimeMillis()
        val result = runCatching {
            val params = FetchParamsFactory.create(context.applicationContext)
            service.initialize(params)
        }.getOrElse { t: Throwable ->
            FetchResult(
                isApiSuccess = false,
                errorMessage = t.toString()
            )
        }
        DaroLogger.log("[Daro-init] Init API request DONE (async): success=${result.isApiSuccess}")
        // Measured after the attempt ends, so it covers parameter building and the initialize
        // call, including attempts that threw.
        val requestTimeMs = System.currentTimeMillis() - requestStartTime
        val res = result
        InitReporter
            .setServerResult(
                event = ServerInitResultDto(
                    status = res.statusCode,
                    response = res.response,
                    message = res.serverMessage,
                    error = res.errorMessage,
                    requestTimeMs = requestTimeMs,
                )
            )
    }

    private val service: InitCoordinator
    private val context: Context

    constructor(service: InitCoordinator, context: Context) {
        this.service = service
        this.context = context
    }
}
