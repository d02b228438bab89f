/*
 * Builds log events and chains each one onto a startup task. getInstance makes a
 * TaskCompletionSource and submits one of two jobs to the executor, chosen by the enabled flag,
 * handing it that source; the logger keeps the source's task. Every log call builds its event at
 * call time, then attaches it with continueWith on the same executor, so that step waits until the
 * startup task completes. The log level is one static volatile value shared by all instances.
 */
package droom.daro.db;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import droom.daro.db.Du0;
import droom.daro.db.Pi0;
import droom.daro.db.Qi0;
import droom.daro.db.Ri0;
import droom.daro.db.Si0;
import droom.daro.db.jb;
import droom.daro.db.nb;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.Executor;

public class ClearcutLogger {
    /**
     * Read once per event in logEventInternal, so a setLogLevel call affects only events built
     * after it; volatile makes a write from one thread visible to the others.
     */
    public static volatile int logLevel = 1;
    public final Executor executor;
    public final Task task;
    public final boolean isEnabled;
    public final Context context;

    public ClearcutLogger(@NonNull Context context, @NonNull Executor executor, @NonNull Task task, boolean isEnabled) {
        this.context = context;
        this.executor = executor;
        this.task = task;
        this.isEnabled = isEnabled;
    }

    public static ClearcutLogger getInstance(@NonNull Context context, @NonNull Executor executor, boolean enabled) {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
        if (enabled) {
            executor.execute(new Pi0(context, taskCompletionSource));
        } else {
            executor.execute(new Ri0(taskCompletionSource));
        }
        return new ClearcutLogger(context, executor, taskCompletionSource.getTask(), enabled);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public Task logEvent(int i, long j) {
        return logEventInternal(i, j, null, null, null, null);
    }

    public Task logEventWithException(int i, long j, Exception exc) {
        return logEventInternal(i, j, exc, null, null, null);
    }

    public final Task logEventWithMap(int i, long j, String str, Map map) {
        return logEventInternal(i, j, null, str, null, null);
    }

    public Task logEventWithMessage(int i, String message) {
        // Passes 0 as the time value, because this variant takes none.
        return logEventInternal(i, 0L, null, null, null, message);
    }

    public final Task logEventWithTimeAndMessage(int i, long j, String message) {
        return logEventInternal(i, j, null, null, null, message);
    }

    public final Task logEventInternal(int i, long j, Exception exc, String str, Map map, String message) {
        // When disabled, no event is built, but the returned task still completes only after the
        // startup task does.
        if (!this.isEnabled) {
            return this.task.continueWith(this.executor, Si0.a);
        }
        Context context = this.context;
        jb event = nb.d0();
        event.A(context.getPackageName());
        event.B(j);
        int level = logLevel;
        event.G(level);
        if (exc != null) {
            Object unused = Du0.a;
            // The full stack trace is rendered to text, and the exception's class name is stored
            // separately.
            StringWriter stringWriter = new StringWriter();
            exc.printStackTrace(new PrintWriter(stringWriter));
            event.C(stringWriter.toString());
            event.D(exc.getClass().getName());
        }
        if (message != null) {
            event.E(message);
        }
        if (str != null) {
            event.F(str);
        }
        return this.task.continueWith(this.executor, new Qi0(event, i));
    }
}
