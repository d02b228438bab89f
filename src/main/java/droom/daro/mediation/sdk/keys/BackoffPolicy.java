package droom.daro.mediation.sdk.keys;

/**
 * Retry/backoff strategy for API calls.
 *
 * <p>Each case defines the delay before the next retry attempt.
 * {@link ExponentialBackoff} has a parametric delay, see {@link ExponentialBackoff#delayForAttempt(int)}.
 */
public abstract class BackoffPolicy {

    /** Fixed delay in milliseconds. */
    public abstract long delayMillis();
}
