/*
 * Pairs a payload with its Class token. Both are checked with Preconditions.checkNotNull in the
 * constructor and are final, so the getters return the values given at construction.
 */
package droom.daro.event;

import com.google.android.gms.common.internal.Preconditions;

public class Event<T> {

    public final T payload;

    public final Class<T> type;

    public Event(Class<T> type, T payload) {
        this.type = Preconditions.checkNotNull(type);
        this.payload = Preconditions.checkNotNull(payload);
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
