/*
 * Runs submitted runnables one at a time, in submission order, on an underlying executor. execute
 * queues each runnable wrapped in a Task and, when nothing is active, hands the head of the queue
 * to the executor. Each Task, when its runnable returns or throws, schedules the next one under
 * the shared lock. j() reports whether tasks are still waiting; the running one is not counted.
 */
package app.work.runner;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements a1.a_2 {
    private final Executor executor;
    private final ArrayDeque<Task> tasks;
    /**
     * Guards tasks and activeRunnable. Task locks it too, which is why it is package-visible.
     */
    final Object lock;
    private Runnable activeRunnable;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
        this.tasks = new ArrayDeque<>();
        this.lock = new Object();
    }

    /**
     * Callers must hold lock. A null poll clears activeRunnable, so the next execute starts its
     * task at once.
     */
    void scheduleNext() {
        this.activeRunnable = this.tasks.poll();
        if (this.activeRunnable != null) {
            this.executor.execute(this.activeRunnable);
        }

    }

    @Override
    public void execute(Runnable runnable) {
        synchronized (this.lock) {
            this.tasks.add(new Task(this, runnable));
            if (this.activeRunnable == null) {
                this.scheduleNext();
            }

        }
    }

    @Override
    public boolean j() {
        synchronized (this.lock) {
            return !this.tasks.isEmpty();
        }
    }

    static class Task implements Runnable {
        final SerialExecutor serialExecutor;
        final Runnable runnable;

        Task(SerialExecutor serialExecutor, Runnable runnable) {
            this.serialExecutor = serialExecutor;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                this.runnable.run();
            } finally {
                synchronized (this.serialExecutor.lock) {
                    this.serialExecutor.scheduleNext();
                }
            }

        }
    }
}
