/*
 * Holds the ExecutorProvider in use: a volatile static field that starts as the default provider
 * and may be reassigned, with every thread reading the latest value. The default provider builds a
 * single-thread pool with an unbounded queue, lets its idle thread end after 60 seconds, and wraps
 * the pool so callers cannot reconfigure it.
 */
package droom.daro.executor;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorProviders {

    public static final ExecutorProvider defaultProvider = new DefaultExecutorProvider();

    public static volatile ExecutorProvider provider = defaultProvider;

    public static ExecutorProvider getProvider() {
        return provider;
    }

    public static class DefaultExecutorProvider implements ExecutorProvider {

        public DefaultExecutorProvider() {
        }

        @Override
        public @NonNull
        ExecutorService newExecutor(ThreadFactory threadFactory, PowerMode powerMode) {
            // With one thread, tasks run one at a time in the order they were submitted.
            return createExecutor(
                    /*maxPoolSize=*/ 1, threadFactory, powerMode);
        }

        public @NonNull
        ExecutorService createExecutor(
                int maxPoolSize, ThreadFactory threadFactory, PowerMode powerMode) {
            // Core and maximum sizes are equal and the LinkedBlockingQueue is unbounded, so extra
            // tasks wait in the queue instead of being rejected or growing the pool.
            ThreadPoolExecutor executor =
                    new ThreadPoolExecutor(
                            /*corePoolSize=*/ maxPoolSize,
                            maxPoolSize,
                            /*keepAliveTime=*/ 60L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            threadFactory);
            // Once idle for 60 seconds the executor holds no thread at all, and the next task
            // starts a new one.
            executor.allowCoreThreadTimeOut(true);
            // The wrapper hides ThreadPoolExecutor setters such as setCorePoolSize from callers.
            return Executors.unconfigurableExecutorService(executor);
        }
    }
}
