/*
 * Abstracts building an ExecutorService from a thread factory and a PowerMode.
 */
package droom.daro.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorProvider {
    ExecutorService newExecutor(ThreadFactory threadFactory, PowerMode powerMode);
}
