package app.scheduling;

import java.util.HashMap;
import java.util.Map;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.background.greedy.GreedyScheduler;

import androidx.work.impl.model.WorkSpec;

/**
 * Tracks work that should not run until a later time. A runnable is scheduled for each piece of
 * work and hands it to the processor once its run time has come.
 */
public class DelayedWorkTracker {
    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");
    final GreedyScheduler processor;
    private final RunnableScheduler scheduler;
    private final Map<String, Runnable> scheduledRunnables;

    public DelayedWorkTracker(
            GreedyScheduler workProcessor,
            RunnableScheduler scheduler) {
        this.processor = workProcessor;
        this.scheduler = scheduler;
        this.scheduledRunnables = new HashMap<>();
    }

    /**
     * Schedules the given {@link WorkSpec} to be processed at its run time, replacing any
     * earlier schedule for the same id.
     */
    public void schedule(final WorkSpec workRequest) {
        // Removing the earlier runnable before adding the new one keeps at most one pending
        // runnable per id, so a second schedule for the same id replaces the first.
        Runnable alarm = scheduledRunnables.remove(workRequest.id);
        if (alarm != null) {
            this.scheduler.cancel(alarm);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logger.get()
                        .info(TAG, String.format("Scheduling work %s", workRequest.id));
                processor.schedule(workRequest);
            }

        };
        scheduledRunnables.put(workRequest.id, runnable);
        long now = System.currentTimeMillis();
        // A run time already past gives a negative delay, e.g. runAt 1000 with now 1500 gives
        // -500.
        long delay = workRequest.calculateNextRunTime() - now;
        scheduler.scheduleWithDelay(delay, runnable);
    }

    /**
     * An id with no pending runnable is ignored.
     */
    public void cancel(String workId) {
        Runnable alarm = scheduledRunnables.remove(workId);
        if (alarm != null) {
           this.scheduler.cancel(alarm);
        }
    }
}
