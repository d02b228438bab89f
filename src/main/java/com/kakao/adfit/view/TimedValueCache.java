/*
 * Keeps only the latest value with the time it was put, in an AtomicReference so put and
 * getIfFresh may run on different threads without locking.
 */
package com.kakao.adfit.view;

import java.util.concurrent.atomic.AtomicReference;

public final class TimedValueCache {
   private final AtomicReference<TimedValue> entry = new AtomicReference<>();

   // Returns the stored value only while it is at most 500 ms old.
   public final Object getIfFresh() {
      TimedValue current = this.entry.get();
      if (current == null) {
         return null;
      } else {
         // The age check is strict: put at 1000 ms, a read at 1500 returns the value and one at
         // 1501 returns null, just as a stored null would.
         return Clock.Companion.getSystemClock().millis() - current.getTimestampMillis() > 500L ? null : current.getValue();
      }
   }

   public final void put(Object value) {
      TimedValue timedValue = new TimedValue(value);
      this.entry.set(timedValue);
   }

   public static final class TimedValue {
      private final Object value;
      private final long timestampMillis;

      public TimedValue(Object value) {
         this.value = value;
         this.timestampMillis = Clock.Companion.getSystemClock().millis();
      }

      public final long getTimestampMillis() {
         return this.timestampMillis;
      }

      public final Object getValue() {
         return this.value;
      }
   }
}
