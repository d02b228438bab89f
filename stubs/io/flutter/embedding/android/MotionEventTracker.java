// Stand-in for the Flutter embedding's MotionEventTracker (Flutter is not served by any registry):
// keeps the motion events that the engine forwarded, by id, until the framework pops them.
package io.flutter.embedding.android;

import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class MotionEventTracker {
    public static final class MotionEventId {
        private static final AtomicLong ID_COUNTER = new AtomicLong(0);
        private final long id;

        private MotionEventId(long id) {
            this.id = id;
        }

        public static MotionEventId from(long id) {
            return new MotionEventId(id);
        }

        public static MotionEventId createUnique() {
            return from(ID_COUNTER.incrementAndGet());
        }

        public long getId() {
            return id;
        }
    }

    private static MotionEventTracker instance;
    private final Map<Long, MotionEvent> eventById = new HashMap<>();

    public static synchronized MotionEventTracker getInstance() {
        if (instance == null) instance = new MotionEventTracker();
        return instance;
    }

    public synchronized MotionEventId track(MotionEvent event) {
        MotionEventId eventId = MotionEventId.createUnique();
        eventById.put(eventId.getId(), MotionEvent.obtain(event));
        return eventId;
    }

    public synchronized MotionEvent pop(MotionEventId eventId) {
        return eventById.remove(eventId.getId());
    }
}
