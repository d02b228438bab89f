/*
 * Thin wrapper over androidx.tracing Trace that shortens long section names before passing them
 * on. An instance begins a section in its constructor and ends it in close, so it can scope a
 * section with try-with-resources.
 */
package droom.daro.util2;

import androidx.annotation.NonNull;

import androidx.tracing.Trace;

public final class TraceSection implements AutoCloseable {

    /**
     * Truncation is applied on both begin and end, so an async pair with the same name and cookie
     * still matches.
     */
    public static void beginAsyncSection(String name, int cookie) {
        Trace.beginAsyncSection(truncate(name), cookie);
    }

    public static void beginSection(@NonNull String name) {
        Trace.beginSection(truncate(name));
    }

    // Long section names are cut and marked with an ellipsis.
    public static String truncate(@NonNull String name) {
        // Names shorter than 124 characters pass unchanged. A name of exactly 124 or more becomes
        // its first 124 characters plus "...", so 124 chars gives 127, and so does 130.
        int MAX_LENGTH = 124;
        if (name.length() < MAX_LENGTH) return name;
        return name.substring(0, MAX_LENGTH) + "...";
    }

    public static void endAsyncSection(String name, int cookie) {
        Trace.endAsyncSection(truncate(name), cookie);
    }

    /**
     * Ends the most recently begun synchronous section on the calling thread.
     */
    public static void endSection() throws RuntimeException {
        Trace.endSection();
    }

    public static TraceSection trace(String name) {
        return new TraceSection(name);
    }

    public TraceSection(String name) {
        beginSection(name);
    }

    @Override
    public void close() {
        endSection();
    }
}
