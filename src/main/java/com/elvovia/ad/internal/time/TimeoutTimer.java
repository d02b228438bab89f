package com.elvovia.ad.internal.time;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its callback once TIMEOUT_MS have passed since start(), unless stop() came first. Whoever
 * ends the timer first (stop() returning true, or the timeout) is the only one to act.
 */
public final class TimeoutTimer {
    public static final long TIMEOUT_MS = 30000L;

    public final Clock clock;
    public final TimeoutCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expire = () -> {
        if (stop()) onExpired();
    };
    private boolean ended;

    public TimeoutTimer(Clock clock, TimeoutCallback callback) {
        this.clock = clock;
        this.callback = callback;
    }

    public synchronized void start() {
        handler.postDelayed(expire, TIMEOUT_MS);
    }

    /** Ends the timer; true when it was still running, false when it had already ended. */
    public synchronized boolean stop() {
        if (ended) return false;
        ended = true;
        handler.removeCallbacks(expire);
        return true;
    }

    private void onExpired() {
        callback.onTimeout();
    }
}
