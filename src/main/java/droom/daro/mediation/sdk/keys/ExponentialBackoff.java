/*
 * A stateless backoff policy whose delay doubles with each attempt. The delay comes from the
 * static delayForAttempt rather than from delayMillis, and every instance equals every other.
 */
package droom.daro.mediation.sdk.keys;

/** Exponential backoff: 2^(attempt-1) seconds. */
public final class ExponentialBackoff extends BackoffPolicy {
    public static final ExponentialBackoff INSTANCE = new ExponentialBackoff();

    /**
     * Attempt 1 gives 1000 ms and attempt 3 gives 4000 ms. Attempt 0 shifts by -1, which Java
     * masks to 63, so attempt should be at least 1.
     */
    public static long delayForAttempt(int attempt) {
        return (1L << (attempt - 1)) * (long) 1000;
    }

    @Override
    public long delayMillis() {
        // the delay depends on the attempt, see delayForAttempt
        throw null;
    }

    // Data-class-equivalent toString.
    @Override
    public String toString() {
        return "ExponentialBackoff";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof ExponentialBackoff;
    }

    @Override
    public int hashCode() {
        return -97941159;
    }
}
