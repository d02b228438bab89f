package com.elvovia.ad.internal.bgtask;

/** A worker's delayed wake-up for the next due task. */
public final class WakeUpRunnable implements Runnable {
    public final TaskWorker worker;

    public WakeUpRunnable(TaskWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        worker.runTasks(true);
    }
}
