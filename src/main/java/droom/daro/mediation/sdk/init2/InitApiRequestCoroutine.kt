/*
 * Runs the init API call and turns any thrown failure into an unsuccessful InitResponse. It then
 * logs the result and registers the response fields and the elapsed time with InitResultRegistry.
 */
package droom.daro.mediation.sdk.init2

import android.content.Context
import droom.daro.core.event.ServerInitResultDto
import droom.daro.mediation.sdk.logging.Logger2
import droom.daro.mediation.sdk.eventlog.InitResultRegistry

suspend fun InitClient.InitApiRequestCoroutine(context: Context) {
	Logger2.log("[Daro-init] Init API request START (async)")
	val startTime = System.currentTimeMillis()
	val response = runCatching {
		val appContext = context.applicationContext
		val request = InitRequestFactory.create(appContext)
		init(request)
	}.getOrElse { InitResponse(success = false, reason = it.toString()) }
	Logger2.log("[Daro-init] Init API request DONE (async): success=${response.success}")
	InitResultRegistry.register(
		ServerInitResultDto(
			version = response.version,
			region = response.region,
			token = response.token,
			sessionId = response.sessionId,
			durationMs = System.currentTimeMillis() - startTime
		)
	)
}
