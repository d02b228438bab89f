/*
 * Zero-argument function returning SystemClock.elapsedRealtime() as a boxed Long: milliseconds
 * since boot, counting deep sleep, so wall-clock changes do not affect it.
 */
package droom.daro.mediation.sdk.device;

import android.os.SystemClock;

import kotlin.jvm.internal.Lambda;

public final class ElapsedRealtimeClock extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final ElapsedRealtimeClock instance = new ElapsedRealtimeClock();

    public ElapsedRealtimeClock() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }
}
