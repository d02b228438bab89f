package com.elvovia.ad.internal.bgtask;

/** Posted to a worker when tasks were added or made due: runs the due tasks, keeping a pending wake-up. */
public final class TriggerRunnable implements Runnable {
    public final TaskWorker worker;

    public TriggerRunnable(TaskWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        worker.runTasks(false);
    }
}
