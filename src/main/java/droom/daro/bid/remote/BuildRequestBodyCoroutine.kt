/*
 * Builds an RTB request body. Privacy signals are resolved once and handed to the request factory.
 * On success they are returned alongside the built request, so later steps use the same signals,
 * and a factory failure is passed on as a Failure carrying only its error.
 */
package droom.daro.bid.remote

import android.content.Context
import com.cynetia.rtbcore.request.DaroAdRequestBuildResult
import com.cynetia.rtbcore.request.DaroAdRequestInput
import droom.daro.ad.DaroSdk
import droom.daro.ad.repository.DaroRemoteRepositoryImpl
import droom.daro.ad.repository.DaroRemoteRepositoryImpl.DaroRtbRequestBodyBuildResult

internal suspend fun DaroRemoteRepositoryImpl.buildRequestBodyCoroutine(
    requestContext: Context,
    input: DaroAdRequestInput,
): DaroRtbRequestBodyBuildResult {
    // Resolved before building so that the exact signals used in the request can also be returned
    // with it.
    val privacySignals = DaroSdk.resolvedPrivacySignals(requestContext)

    // Maps each factory result onto the repository's matching result type.
    return when (
        val buildResult = requestFactory.build(
            context = requestContext,
            input = input,
            privacySignals = privacySignals,
        )
    ) {
        is DaroAdRequestBuildResult.Success -> DaroRtbRequestBodyBuildResult.Success(
            request = buildResult.request,
            privacySignals = privacySignals,
        )
        is DaroAdRequestBuildResult.Failure -> DaroRtbRequestBodyBuildResult.Failure(
            error = buildResult.error,
        )
    }
}
