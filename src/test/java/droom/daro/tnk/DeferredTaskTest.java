/*
 * Builds a DeferredTask whose two executors run work inline and whose start action throws only on
 * its first run, then adds three listeners one by one. The first listener gets the exception. The
 * second causes one more run, which succeeds, and gets null. The third gets null without a further
 * run, so runs ends at 2.
 */
package droom.daro.tnk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** TNK's start-up task: a failed start is tried again by the next caller; a successful one never. */
public class DeferredTaskTest {
    @Test
    public void failedStartRunsAgainForNextListenerAndSuccessIsKept() {
        // A one-element array so the lambda can change the count.
        int[] runs = {0};
        DeferredTask task = new DeferredTask(Runnable::run, Runnable::run, () -> {
            if (++runs[0] == 1) {
                throw new IllegalStateException("server down");
            }
        });
        List<Throwable> results = new ArrayList<>();

        // Because both executors run inline, the start and the listener call finish before
        // addListener returns, which is why the result can be read right after.
        task.addListener(results::add);
        assertEquals("server down", results.get(0).getMessage());

        task.addListener(results::add);
        task.addListener(results::add);
        assertNull(results.get(1));
        assertNull(results.get(2));
        assertEquals(2, runs[0]);
    }
}
