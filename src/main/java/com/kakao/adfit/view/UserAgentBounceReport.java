/*
 * Reports a failed background direct call for the WebView user agent as a warning MatrixEvent sent
 * through MatrixLogger. The event records whether the main bounce timed out, how long it took,
 * whether a user agent was obtained, and the exception from either path. A static flag claimed
 * through Companion.tryMarkReported lets callers send the report only once.
 */
package com.kakao.adfit.view;

import com.kakao.adfit.common.matrix.MatrixEvent;
import com.kakao.adfit.common.matrix.MatrixLevel;
import com.kakao.adfit.common.matrix.MatrixLogger;

import kotlin.TuplesKt;
import droom.daro.a.am.U;
import droom.daro.a.am.V;
import droom.daro.a.am.v;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.a.zm.C;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UserAgentBounceReport {

    public static final Companion Companion = new Companion(null);

    /**
     * Shared by all instances; tryMarkReported flips it from false to true a single time.
     */
    private static final AtomicBoolean reported = new AtomicBoolean(false);

    private final boolean timedOut;
    private final long mainBounceElapsedMs;
    private final boolean userAgentObtained;
    private final Throwable directCallException;
    private final Throwable mainBounceException;

    public UserAgentBounceReport(boolean timedOut, long mainBounceElapsedMs, boolean userAgentObtained, Throwable directCallException, Throwable mainBounceException) {
        this.timedOut = timedOut;
        this.mainBounceElapsedMs = mainBounceElapsedMs;
        this.userAgentObtained = userAgentObtained;
        this.directCallException = directCallException;
        this.mainBounceException = mainBounceException;
    }

    public static final AtomicBoolean getReportedFlag() {
        return reported;
    }

    private final MatrixEvent buildMatrixEvent() {
        MatrixEvent event = MatrixEvent.Builder.create(MatrixEvent.Companion, com.kakao.adfit.model.Message.Companion.create("WebView User-Agent: background direct call failed"), null, MatrixLevel.WARNING, 2, null);
        event.setBreadcrumbs(v.m());
        event.setExceptions(v.m());
        // The fingerprint pairs a fixed key with the ua_obtained value, so events with and without
        // a user agent get distinct fingerprints.
        event.setFingerprint(v.p(new String[]{"webview-ua-main-bounce", String.valueOf(this.userAgentObtained)}));
        // The tags repeat timed_out and ua_obtained as strings and add the WebView version.
        event.setTags(V.o(TuplesKt.a("timed_out", String.valueOf(this.timedOut)), TuplesKt.a("ua_obtained", String.valueOf(this.userAgentObtained)), TuplesKt.a("webview_version", WebViewInfo.Companion.getVersion())));
        // The elapsed time is always added. For each exception present, its class name is added,
        // and its message is added only when it is non-null and C.x0 returns false for it.
        Map params = U.d();
        params.put("main_bounce_elapsed_ms", String.valueOf(this.mainBounceElapsedMs));
        Throwable directException = this.directCallException;
        if (directException != null) {
            String name = directException.getClass().getName();
            Intrinsics.i(name, "getName(...)");
            params.put("direct_call_exception.type", name);
            String msg = directException.getMessage();
            if (msg == null) {
                msg = null;
            } else if (C.x0(msg)) {
                msg = null;
            }
            if (msg != null) {
                params.put("direct_call_exception.message", msg);
            }
        }
        Throwable mainException = this.mainBounceException;
        if (mainException != null) {
            String name = mainException.getClass().getName();
            Intrinsics.i(name, "getName(...)");
            params.put("main_bounce_exception.type", name);
            String msg = mainException.getMessage();
            if (msg == null) {
                msg = null;
            } else if (C.x0(msg)) {
                msg = null;
            }
            if (msg != null) {
                params.put("main_bounce_exception.message", msg);
            }
        }
        event.setExtra(U.c(params));
        return event;
    }

    /**
     * Any Exception thrown while building or capturing the event goes to captureException instead
     * of to the caller.
     */
    public final void report() {
        try {
            MatrixEvent event = buildMatrixEvent();
            MatrixLogger.Companion.captureEvent(event);
        } catch (Exception e) {
            MatrixLogger.Companion.captureException(e);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * compareAndSet lets exactly one caller win, even across threads: the first call returns
         * true and every later call returns false.
         */
        public final boolean tryMarkReported() {
            return UserAgentBounceReport.getReportedFlag().compareAndSet(false, true);
        }
    }
}
