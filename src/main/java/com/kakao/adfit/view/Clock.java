/*
 * Supplies millisecond time through one Clock interface so callers can pick a source. ClockHolder,
 * reached as Companion, hands out two singletons. WallClock reads System.currentTimeMillis, which
 * follows the device's adjustable wall time. ElapsedClock reads SystemClock.elapsedRealtime, which
 * counts from boot, includes deep sleep and only moves forward, so it suits measuring intervals.
 */
package com.kakao.adfit.view;

import android.os.SystemClock;

import kotlin.Lazy;
import kotlin.LazyKt;

public interface Clock {
    long millis();

    ClockHolder Companion = ClockHolder.INSTANCE;

    final class ClockHolder {
        static final ClockHolder INSTANCE = new ClockHolder();

        private ClockHolder() {
        }

        private static final SettableClock instanceLazy$lambda$0() {
            return new SettableClock();
        }

        private static final Lazy instanceLazy = LazyKt.lazy(() -> instanceLazy$lambda$0());

        public final Clock getSystemClock() {
            return Clock.WallClock.INSTANCE;
        }

        public final Clock getElapsedClock() {
            return Clock.ElapsedClock.INSTANCE;
        }
    }

    final class SettableClock implements Clock {
        /**
         * Holds the value millis returns; as a long field it starts at 0.
         */
        private long millisValue;

        @Override
        public long millis() {
            return this.millisValue;
        }
    }

    final class WallClock implements Clock {
        public static final Clock.WallClock INSTANCE = new Clock.WallClock();

        private WallClock() {
        }

        @Override
        public long millis() {
            return System.currentTimeMillis();
        }
    }

    final class ElapsedClock implements Clock {
        public static final Clock.ElapsedClock INSTANCE = new Clock.ElapsedClock();

        private ElapsedClock() {
        }

        @Override
        public long millis() {
            return SystemClock.elapsedRealtime();
        }
    }
}
