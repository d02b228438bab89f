package com.elvovia.ad.internal.bgtask;

/** What a worker found in the queue: a task to run now, or else the time the next one is due. */
public final class PollResult {
    public final TaskEntry entry;
    public final long wakeUpTime;

    public PollResult(TaskEntry entry, long wakeUpTime) {
        this.entry = entry;
        this.wakeUpTime = wakeUpTime;
    }
}
