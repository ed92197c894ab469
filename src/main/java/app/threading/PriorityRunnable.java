package app.threading;

import android.os.Process;

/**
 * Runnable that sets the thread priority before running the wrapped task.
 */
final class PriorityRunnable implements Runnable {
    private final Runnable target;
    private final int priority;

    public PriorityRunnable(Runnable target, int priority) {
        this.target = target;
        this.priority = priority;
    }

    @Override
    public final void run() {
        // This affects only the current thread, so it must run on the worker itself and before the
        // target.
        Process.setThreadPriority(priority);
        target.run();
    }

}
