/*
 * Turns ad request input into an RTB request body result. Privacy signals are resolved once and
 * used both for the COPPA gate and for the request factory.
 */
package droom.daro.bid.request

import android.content.Context
import com.cynetia.rtbcore.request.DaroAdRequestBuildResult
import com.cynetia.rtbcore.request.DaroAdRequestInput
import droom.daro.ad.DaroSdk
import droom.daro.ad.debug.DaroLogger
import droom.daro.ad.repository.DaroRemoteRepositoryImpl

/**
 * COPPA 아동 대상이면 요청을 건너뛰고, 아니면 RTB 요청 본문을 빌드.
 */
internal class BuildRtbRequestCoroutine(
    private val repository: DaroRemoteRepositoryImpl,
    private val context: Context,
    private val input: DaroAdRequestInput,
) {

    suspend fun build(): DaroRemoteRepositoryImpl.DaroRtbRequestBodyBuildResult {
        val privacySignals = DaroSdk.resolvedPrivacySignals(context)
        // Only an explicit true stops the request; a null or false coppa value goes on to the
        // build.
        if (privacySignals.coppa == true) {
            DaroLogger.debug(
                "DaroRemoteRepository",
                "requestAd[${input.format.name.lowercase()}] skipped: " +
                    "COPPA child-directed -> NO_FILL",
            )
            // The request factory is never called here, so no request body is built for
            // child-directed traffic.
            return DaroRemoteRepositoryImpl.DaroRtbRequestBodyBuildResult.ChildDirected
        }
        // On success the resolved privacy signals travel with the request so callers reuse the
        // same values; a failure carries only the factory error.
        return when (val result = repository.requestFactory.build(context, input, privacySignals)) {
            is DaroAdRequestBuildResult.Success ->
                DaroRemoteRepositoryImpl.DaroRtbRequestBodyBuildResult.Success(result.request, privacySignals)

            is DaroAdRequestBuildResult.Failure ->
                DaroRemoteRepositoryImpl.DaroRtbRequestBodyBuildResult.Failure(result.error)
        }
    }
}
