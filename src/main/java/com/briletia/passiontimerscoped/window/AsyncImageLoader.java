/*
 * Runs a pluggable Loader off the caller's thread and hands each result to a caller-supplied
 * executor. Requests queue on one named worker thread and run one at a time in submission order.
 * The closed flag is checked before queueing, before and after loading, and again just before the
 * callback, so no result is delivered once close has run, even for work already queued or running.
 */
package com.briletia.passiontimerscoped.window;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class AsyncImageLoader<T> implements AutoCloseable {
    public final ExecutorService executor;
    public final Loader<T> loader;
    public final Executor callbackExecutor;
    public volatile boolean closed;

    public AsyncImageLoader(Loader<T> loader, Executor callbackExecutor) {
        executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "ypt-allowed-app-icons"));
        this.loader = loader;
        this.callbackExecutor = callbackExecutor;
    }

    public void loadAsync(final String packageName, final Consumer<T> resultCallback) {
        if (closed) {
            return;
        }
        executor.execute(() -> loadInBackground(packageName, resultCallback));
    }

    @Override
    public void close() {
        closed = true;
        // The flag is set before shutdownNow so that later loadAsync calls return early instead of
        // submitting to a shut-down executor, which would throw RejectedExecutionException.
        // shutdownNow drops queued loads and interrupts the running one.
        executor.shutdownNow();
    }

    public final void loadInBackground(String packageName, Consumer<T> resultCallback) {
        if (closed) {
            return;
        }

        T icon = null;
        try {
            icon = loader.load(packageName);
        } catch (Exception ignored) {
            // A failed load delivers no result
            return;
        }
        if (closed) {
            return;
        }

        T finalIcon = icon;
        // If the loader returns null, the callback still runs and receives null.
        callbackExecutor.execute(() -> deliverResult(resultCallback, finalIcon));
    }

    public final void deliverResult(Consumer<T> resultCallback, T icon) {
        if (closed) {
            return;
        }
        resultCallback.accept(icon);
    }

    public interface Loader<T> {
        T load(String packageName) throws Exception;
    }
}
