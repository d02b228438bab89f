package droom.daro.mediation.sdk.revenue2;

import droom.daro.adapter.Cm.S;
import droom.daro.adapter.Cm.i;
import droom.daro.adapter.Zl.L;
import droom.daro.a.rm.q;
import droom.daro.a.rm.t;
import droom.daro.core.data.network.model.AdEventDto;
import droom.daro.core.data.network.model.EventPayloadDto;
import droom.daro.mediation.sdk.adevents.AdEventLogSaver;
import droom.daro.mediation.sdk.adevents.RemoteAdEventLogger;
import droom.daro.mediation.sdk.util.SessionId;

import java.util.UUID;

import kotlin.jvm.functions.Function1;

/**
 * Function reference to RemoteAdEventLogger.sendAdRevenueEvent.
 */
public final class AdRevenueSender extends q implements Function1 {
    public AdRevenueSender() {
        super(1, RemoteAdEventLogger.INSTANCE, RemoteAdEventLogger.class, "sendAdRevenueEvent",
                "sendAdRevenueEvent(Ldroom/daro/core/data/network/model/EventPayloadDto$AdRevenueEvent;)V", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        EventPayloadDto.AdRevenueEvent payload = (EventPayloadDto.AdRevenueEvent) p0;
        t.j(payload, "p0");
        t.j(payload, "payload");
        // Events are dropped silently while the logger is not initialized.
        if (RemoteAdEventLogger.initialized) {
            long currentTimeMillis = System.currentTimeMillis();
            // Each event gets a fresh random id and the current session id.
            String eventId = UUID.randomUUID().toString();
            t.i(eventId, "toString(...)");
            String eventName = payload.getEventName();
            String sessionId = SessionId.value;
            AdEventDto dto = new AdEventDto(currentTimeMillis, eventId, eventName, payload, sessionId);
            // Saving runs as a launched coroutine, so this returns before the event is stored.
            i.d(S.b(), null, null, new AdEventLogSaver(dto, null), 3, null);
        }
        return L.INSTANCE;
    }
}
