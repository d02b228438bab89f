/*
 * Retry rule for sandwich calls: it retries while the attempt number is at most 3 and waits a
 * fixed 1000 each time, whatever the error message.
 */
package droom.daro.mediation.sdk.adevents;

import com.skydoves.sandwich.retry.RetryPolicy;

public final class DefaultRetryPolicy implements RetryPolicy {
    @Override
    public boolean shouldRetry(int attempt, String errorMessage) {
        return attempt <= 3;
    }

    @Override
    public int retryTimeout(int attempt, String errorMessage) {
        return 1000;
    }
}
