/*
 * Function object bound to RemoteAdEventLogger's sendAdRevenueEvent that turns a revenue payload
 * into an AdEventDto and saves it asynchronously. When remote logging is enabled, each call stamps
 * the event with the current time, a fresh random UUID, the payload's event name and the current
 * session ID. It then launches an AdEventLogSaver coroutine on a new main scope. When logging is
 * disabled, the call does nothing and returns Unit.
 */
package droom.daro.mediation.sdk.revenue2;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.data.network.model.AdEventDto;
import droom.daro.core.data.network.model.EventPayloadDto;
import droom.daro.mediation.sdk.adevents.AdEventLogSaver;
import droom.daro.mediation.sdk.adevents.RemoteAdEventLogger;
import droom.daro.mediation.sdk.util.SessionId;

import java.util.UUID;

import kotlin.jvm.functions.Function1;

public final class AdRevenueSender extends FunctionReferenceImpl implements Function1 {
    public AdRevenueSender() {
        // The arity, receiver, name and JVM signature describe the bound function for Kotlin's
        // function-reference machinery; invoke below builds the event itself and does not call
        // through them.
        super(1, RemoteAdEventLogger.INSTANCE, RemoteAdEventLogger.class, "sendAdRevenueEvent",
                "sendAdRevenueEvent(Ldroom/daro/core/data/network/model/EventPayloadDto$AdRevenueEvent;)V", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        EventPayloadDto.AdRevenueEvent payload = (EventPayloadDto.AdRevenueEvent) p0;
        // Both checks test the same object, so a null payload throws before anything is built.
        Intrinsics.checkNotNullParameter(payload, "p0");
        Intrinsics.checkNotNullParameter(payload, "payload");
        if (RemoteAdEventLogger.enabled) {
            long currentTimeMillis = System.currentTimeMillis();
            String eventId = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(eventId, "toString(...)");
            String eventName = payload.getEventName();
            String sessionId = SessionId.sessionId;
            AdEventDto dto = new AdEventDto(currentTimeMillis, eventId, eventName, payload, sessionId);
            // launch returns at once and the save runs later on the main dispatcher; each call
            // creates its own MainScope.
            BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdEventLogSaver(dto));
        }
        return Unit.INSTANCE;
    }
}
