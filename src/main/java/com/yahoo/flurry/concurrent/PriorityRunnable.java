package com.yahoo.flurry.concurrent;

/**
 * A {@link Runnable} that runs with the default thread priority
 */
final class PriorityRunnable implements Runnable {

    private final Runnable task;

    @Override
    public final void run() {
        // Priority 0 is the default thread priority; it is set on the running thread just before
        // the task runs.
        android.os.Process.setThreadPriority(0);
        task.run();
    }

    public PriorityRunnable(Runnable task, int priority) {
        this.task = task;
    }
}
