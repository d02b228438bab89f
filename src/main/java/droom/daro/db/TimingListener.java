/*
 * Measures how long a timed event took and passes the duration, and the error message on failure,
 * to an EventTimingLogger.
 */
package droom.daro.db;

public final class TimingListener implements TimingCallback {
    public final EventTimingLogger delegate;

    public TimingListener(EventTimingLogger timingLogger) {
        this.delegate = timingLogger;
    }

    /**
     * The start value is subtracted from System.currentTimeMillis(), so callers must pass a time
     * in that same epoch-millisecond base. For example, a start of 1000 read at 1250 logs 250.
     */
    @Override
    public final void onComplete(int event, long elapsedRealtimeStart) {
        long now = System.currentTimeMillis();
        delegate.logDuration(event, now - elapsedRealtimeStart);
    }

    @Override
    public final void onFailure(int event, long elapsedRealtimeStart, String errorMessage) {
        long now = System.currentTimeMillis();
        delegate.logFailure(event, now - elapsedRealtimeStart, errorMessage);
    }
}
