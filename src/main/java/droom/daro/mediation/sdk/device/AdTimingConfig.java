/*
 * Exposes the shared ElapsedRealtimeClock instance as one static field for timing code.
 */
package droom.daro.mediation.sdk.device;

public abstract class AdTimingConfig {
    public static final ElapsedRealtimeClock clock = ElapsedRealtimeClock.instance;
}
