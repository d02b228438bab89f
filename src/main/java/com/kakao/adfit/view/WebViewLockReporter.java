/*
 * Reports the outcome of one evaluation as a warning-level event and sends nothing for Safe
 * results. A static AtomicBoolean lets Companion.tryMarkEvaluated return true only to the first
 * caller in the process. The event carries the detector tag and result label as tags, plus labels
 * for the result, the lower-cased entry path and the WebView version. It also carries the elapsed
 * evaluation time as an extra.
 */
package com.kakao.adfit.view;

import com.kakao.adfit.common.matrix.MatrixEvent;
import com.kakao.adfit.common.matrix.MatrixLevel;
import com.kakao.adfit.common.matrix.MatrixLogger;
import com.kakao.adfit.event.Tags;

import droom.daro.adapter.Zl.q;
import droom.daro.adapter.Zl.s;
import droom.daro.adapter.Zl.z;
import droom.daro.a.am.U;
import droom.daro.a.am.V;
import droom.daro.a.am.v;
import droom.daro.a.im.a;
import droom.daro.a.im.b;
import droom.daro.a.rm.k;
import droom.daro.a.rm.t;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WebViewLockReporter {
    public static final class Companion {
        public Companion(k marker) {
            this();
        }

        private Companion() {
        }

        public final boolean tryMarkEvaluated() {
            // compareAndSet changes false to true only once, so even among concurrent callers
            // exactly one sees true.
            return WebViewLockReporter.getEvaluatedFlag().compareAndSet(false, true);
        }
    }

    public enum EntryPath {
        MAIN_DIRECT,
        BACKGROUND_DIRECT,
        BACKGROUND_BOUNCE;

        private static final a entries = b.a(values());
    }

    public static final Companion Companion = new Companion(null);

    public WebViewLockReporter(EvalGate.Result result, EntryPath entryPath, long evalElapsedMs) {
        t.j(result, "result");
        t.j(entryPath, "entryPath");
        this.result = result;
        this.entryPath = entryPath;
        this.evalElapsedMs = evalElapsedMs;
    }

    private final EvalGate.Result result;

    private final EntryPath entryPath;

    private final long evalElapsedMs;

    /**
     * Static, so one flag is shared by all instances in the process.
     */
    private static final AtomicBoolean evaluated = new AtomicBoolean(false);

    public static final AtomicBoolean getEvaluatedFlag() {
        return evaluated;
    }

    /**
     * Safe gives "safe", Unavailable gives "unavailable", and Skipped gives "skip_other_busy" or
     * "skip_self_eval_fail" according to its reason. Any other result type or reason throws q.
     */
    private final String getResultLabel() {
        boolean isSafe = this.result instanceof EvalGate.Result.Safe;
        String label = "safe";
        if (isSafe) {
            label = "safe";
        } else if (this.result instanceof EvalGate.Result.Unavailable) {
            label = "unavailable";
        } else if (!(this.result instanceof EvalGate.Result.Skipped)) {
            throw new q();
        } else {
            if (((EvalGate.Result.Skipped) this.result).getReason() == EvalGate.SkipReason.OTHER_BUSY) {
                label = "skip_other_busy";
            } else if (((EvalGate.Result.Skipped) this.result).getReason() == EvalGate.SkipReason.SELF_EVAL_FAIL) {
                label = "skip_self_eval_fail";
            } else {
                throw new q();
            }
        }

        return label;
    }

    private final MatrixEvent buildMatrixEvent() {
        MatrixEvent event = MatrixEvent.Builder.create(MatrixEvent.BUILDER, Tags.Companion.create("WebView lock detector evaluation"), null, MatrixLevel.WARNING, 2, null);

        s[] pairArray = new s[3];
        String[] tagArray = new String[2];
        tagArray[0] = "webview-lock-detector";
        // The same label serves as the second tag and as the value of the "result" label.
        String resultLabel = tagArray[1] = getResultLabel();

        event.setErrors(v.m());

        event.setAttachments(v.m());

        event.setTags(v.p(tagArray));

        pairArray[0] = z.a("result", resultLabel);
        EntryPath entryPath = this.entryPath;
        String entryPathName = entryPath.name();

        // Locale.ROOT keeps lower-casing independent of the device locale, so BACKGROUND_BOUNCE
        // becomes background_bounce.
        String string = entryPathName.toLowerCase(Locale.ROOT);
        t.i(string, "toLowerCase(...)");
        pairArray[1] = z.a("entry_path", string);
        pairArray[2] = z.a("webview_version", WebViewInfo.INSTANCE.getVersion());
        event.setLabels(V.o(pairArray));

        // The elapsed time is stored as text, so 125 becomes "125".
        event.setExtras(U.g(z.a("eval_elapsed_ms", String.valueOf(this.evalElapsedMs))));

        return event;
    }

    public final void report() {
        if (this.result instanceof EvalGate.Result.Safe) {
            return;
        }
        // A failure while building or logging the event is itself logged through MatrixLogger and
        // does not escape report.
        try {
            MatrixLogger.Companion.log(buildMatrixEvent());
        } catch (Throwable e) {
            MatrixLogger.Companion.log(e);
        }
    }
}
