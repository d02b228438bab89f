package droom.daro.ad.core.tracking

import android.content.Context
import droom.daro.ad.repository.DaroRemoteRepository

/** Sends ad events of one ad (implemented by [DaroServerAdEventReporter]). */
internal interface DaroAdEventReporting {
    fun report(event: DaroAdEvent, context: DaroAdEventContext)
}

/**
 * Sends one event through the repository's event endpoint (schema "v1", the time it happened as
 * the client timestamp); a refused or failed send is a failure.
 */
internal suspend fun reportEvent(
    repository: DaroRemoteRepository,
    context: Context,
    event: DaroAdEvent,
    eventContext: DaroAdEventContext,
    occurredAtIso: String,
): Result<Unit> = runCatching {
    val accepted = repository.reportAdEvent(
        context = context,
        adUnitId = eventContext.adUnitId,
        impId = eventContext.impressionId,
        adFormat = eventContext.adType,
        eventName = event.eventName,
        eventProperties = event.eventProperties,
        eventSchemaVersion = "v1",
        clientEventTimestamp = occurredAtIso,
    )
    check(accepted) { "event not accepted" }
}
