package app.threading;

import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import common.Preconditions;

/**
 * A factory for creating threads with names and priorities which will assist in debugging.
 * Thread names are suffixed with an increasing index number.
 */
public class CountingThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCounter = new AtomicInteger();
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String threadName;
    private final int priority;

    public CountingThreadFactory(String name) {
        this(name, Process.THREAD_PRIORITY_DEFAULT);
    }

    private CountingThreadFactory(String name, int priority) {
        this.threadName = Preconditions.checkNotNull(name, "Name must not be null");
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The wrapper sets the priority from inside the new thread, because it only affects the
        // calling thread.
        Thread result = defaultFactory.newThread(new PriorityRunnable(runnable, priority));
        // Names run as name[0], name[1] and so on, counted per factory. The atomic counter keeps
        // the indexes distinct across concurrent calls.
        result.setName(threadName + '[' + threadCounter.getAndIncrement() + ']');
        return result;
    }
}
