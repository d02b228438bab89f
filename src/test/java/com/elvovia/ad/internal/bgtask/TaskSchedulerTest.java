/*
 * Runs a task whose execute always reports failure through a TaskScheduler and records when it is
 * run. The scheduler's clock reads SystemClock.uptimeMillis, which Robolectric moves forward only
 * as the paused main looper is idled. Minutes of backoff therefore pass in a loop of 5-second idle
 * steps rather than in real time.
 */
package com.elvovia.ad.internal.bgtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.elvovia.ad.internal.hub.global.GlobalEventHub;
import com.elvovia.ad.internal.logger.Logger2;
import com.elvovia.ad.internal.time.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's task queue: a failed send is tried again after 1, 2 and 4 minutes, then given up. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {
    // The looper's clock, which the test moves on.
    private final Clock clock = new Clock() {
        @Override
        public long currentTimeMillis() {
            return SystemClock.uptimeMillis();
        }
    };

    @Test
    public void failedTasksAreRetriedWithBackoffThreeTimes() {
        GlobalEventHub hub = new GlobalEventHub();
        TaskScheduler scheduler = new TaskScheduler(hub, 1, clock, new Logger2(hub));
        List<Long> runs = new CopyOnWriteArrayList<>();
        long start = clock.currentTimeMillis();
        // Returning false marks the run as failed. Each run records its offset from start on the
        // looper's clock.
        scheduler.enqueue(new BgTask(TaskType.VastBeaconRequest, null) {
            @Override
            public boolean execute() {
                runs.add(clock.currentTimeMillis() - start);
                return false;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // The loop needs both conditions: four runs alone could still leave a task queued. The
        // wall clock, not the looper's, bounds the loop to 10 s of real time.
        while (runs.size() < 4 || !scheduler.queue.tasks.isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each idleFor moves the clock 5 s and runs what fell due. The short real sleep leaves
            // time for work that the looper does not drive before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(4, runs.size());
        // Each retry waits twice as long as the one before (to within the steps the clock moved by).
        assertTrue(runs.toString(), runs.get(1) >= 60000 && runs.get(1) < 70000);
        assertTrue(runs.toString(), runs.get(2) - runs.get(1) >= 120000 && runs.get(2) - runs.get(1) < 130000);
        assertTrue(runs.toString(), runs.get(3) - runs.get(2) >= 240000 && runs.get(3) - runs.get(2) < 250000);
    }
}
