/*
 * Creates threads through the platform default factory, each with the same fixed name and a stored
 * priority. The priority is applied by the wrapping PriorityRunnable when the thread starts
 * running, not when the thread is created.
 */
package app.threading;

import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import common.Preconditions;

/**
 * A factory for creating threads with names and priorities which will assist in debugging.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String threadName;
    private final int priority;

    public NamedThreadFactory(String name) {
        this(name, Process.THREAD_PRIORITY_DEFAULT);
    }

    private NamedThreadFactory(String name, int priority) {
        this.threadName = Preconditions.checkNotNull(name, "Name must not be null");
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Wrapping the task means the priority is set on the new thread itself, just before the
        // task runs.
        Thread result = defaultFactory.newThread(new PriorityRunnable(runnable, priority));
        // Every thread from this factory gets the identical name, with no counter added.
        result.setName(threadName);
        return result;
    }
}
