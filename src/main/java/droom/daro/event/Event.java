package droom.daro.event;

import droom.daro.adapter.util.NullChecks;

/**
 * Immutable event; both fields are fixed at construction and a null type or payload is rejected
 * there.
 */
public class Event<T> {

    public final T payload;

    /**
     * Consumer for events whose payload has type T.
     */
    public final Class<T> type;

    public Event(Class<T> type, T payload) {
        this.type = NullChecks.checkNotNull(type);
        this.payload = NullChecks.checkNotNull(payload);
    }

    public T getPayload() {
        return payload;
    }

    public Class<T> getType() {
        return type;
    }

    @Override
    public String toString() {
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }
}
