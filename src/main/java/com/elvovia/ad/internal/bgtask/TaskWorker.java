/*
 * Runs queued tasks on one dedicated HandlerThread, draining the shared TaskQueue in a loop. Each
 * pass takes the lock once and does one of three things: removes a due entry to run, finds the
 * earliest future nextRunTime, or sees an empty queue and stops. A failed run is rescheduled with
 * exponential backoff up to three times, and outcomes go back through the task's dispatch methods.
 * When only future entries remain, the worker posts a delayed wake-up to its own handler and
 * records it in nextWakeTime.
 */
package com.elvovia.ad.internal.bgtask;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.time.Clock;

public final class TaskWorker {
    @NonNull public final Handler handler;
    @NonNull public final TaskQueue queue;
    @NonNull public final Clock clock;
    /**
     * Time of the delayed wake-up this worker has already posted, or null when none is recorded;
     * used to skip posting a later one.
     */
    @Nullable public Long nextWakeTime;

    @NonNull public final HandlerThread thread;

    public TaskWorker(
            int id,
            @NonNull final TaskQueue queue,
            @NonNull final Clock clock) {
        String name = TaskWorker.class.getName() + ":" + id;
        this.queue = queue;
        this.clock = clock;
        this.thread = new HandlerThread(name);
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.nextWakeTime = null;
    }

    /**
     * Handler.post/postDelayedを通じてこのワーカーのHandler自身のループ上で呼ばれる。
     * 予定済みの起床時刻が次回実行時刻以前なら、新たなpostDelayedは登録しない。
     */
    public void runTasks(boolean wokenToRun) {
        if (wokenToRun) {
            // A true argument marks the recorded wake-up as spent, so the end of this pass may
            // post a new one.
            nextWakeTime = null;
        }
        while (true) {
            long now = clock.currentTimeMillis();
            // 1箇所で同時に必要なデータを完結して用意してしまう
            // outcomeで分岐
            //   A) タスク実行
            //   B) 次回時刻
            //   C) キュー空
            @Nullable PollResult outcome = null;
            synchronized (queue.lock) {
                if (!queue.tasks.isEmpty()) {
                    TaskEntry entry = queue.pollDueTask(now);
                    if (entry != null) {
                        outcome = new PollResult(entry, 0);
                    } else {
                        // キューが空ではないがentryがない場合は今実行すべきタスクがない
                        // = 次回の実行時刻しか参照できない
                        long earliest = queue.tasks.get(0).nextRunTime;
                        for (TaskEntry t : queue.tasks) {
                            earliest = Math.min(earliest, t.nextRunTime);
                        }
                        outcome = new PollResult(null, earliest);
                    }
                }
            }

            if (outcome == null) {
                // キューが空なら終了
                if (Build.VERSION.SDK_INT >= 36) {
                    thread.getThreadId();
                } else {
                    thread.getId();
                }
                break;
            }

            if (outcome.entry != null) {

                // タスクを実行する
                if (Build.VERSION.SDK_INT >= 36) {
                    thread.getThreadId();
                } else {
                    thread.getId();
                }
                outcome.entry.task.toString();
                try {
                    // A success continues the loop at once, so further due entries run without
                    // waiting for another post.
                    if (outcome.entry.task.execute()) {
                        outcome.entry.task.toString();
                        outcome.entry.task.dispatchDataSync();
                        continue;
                    }
                } catch (Exception e) {
                    outcome.entry.task.toString();
                    outcome.entry.logger.logException(e);
                    outcome.entry.task.dispatchPending();
                    continue;
                }
                // 失敗の場合は指数バックオフ
                if (outcome.entry.retryCount < 3) {
                    outcome.entry.task.toString();
                    // The delay doubles from one minute: retryCount 0, 1 and 2 give 60000, 120000
                    // and 240000 ms, so a task runs at most four times.
                    outcome.entry.nextRunTime = now + (60000L << outcome.entry.retryCount);
                    outcome.entry.retryCount++;
                    // Re-adding puts the entry back under the lock, so a later pass of this worker
                    // or another picks it up once it is due.
                    queue.add(outcome.entry);
                    continue;
                } else {
                    outcome.entry.task.toString();
                }
                outcome.entry.task.dispatchPending();
                continue;
            }

            // 最早の実行時刻を取り出す
            long earliest = outcome.wakeUpTime;

            // 指定時刻後に自分を起こすHandlerを登録しておく
            if (Build.VERSION.SDK_INT >= 36) {
                thread.getThreadId();
            } else {
                thread.getId();
            }
            // A wake-up at or before the target is already pending, for example 5000 against an
            // earliest of 8000, so no second post is made.
            if (nextWakeTime != null && nextWakeTime <= earliest) {
                if (Build.VERSION.SDK_INT >= 36) {
                    thread.getThreadId();
                } else {
                    thread.getId();
                }
            } else {
                if (Build.VERSION.SDK_INT >= 36) {
                    thread.getThreadId();
                } else {
                    thread.getId();
                }
                nextWakeTime = earliest;
                handler.postDelayed(
                        new WakeUpRunnable(this),
                        Math.max(earliest - now, 0));
            }

            break;
        }
    }
}
