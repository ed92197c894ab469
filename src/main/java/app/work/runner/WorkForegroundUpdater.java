/*
 * Method a returns a SettableFuture straight away and does its work inside a Runnable handed to
 * taskExecutor.c. That runnable loads the work spec by the id's string form and refuses a missing
 * spec or one whose b.f() is true. It then calls startForeground with the foreground info and
 * starts the service with the intent built by SystemForegroundDispatcher.c.
 */
package app.work.runner;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.utils.futures.SettableFuture;

import java.util.UUID;

import t0.j_2;

/**
 * A foreground updater which moves a work into the foreground state.
 * To do that it
 * - hands the new foreground info to the foreground processor,
 * - starts the foreground service with an intent built from the work spec.
 */
public class WorkForegroundUpdater implements t0.g_2 {

    private static final String TAG = j_2.i("WMFgUpdater");

    final ForegroundProcessor
            foregroundProcessor;
    /**
     * Obtained from workDatabase.g() in the constructor.
     */
    final y0.w_2
            workSpecDao;
    private final a1.c_2
            taskExecutor;

    public WorkForegroundUpdater(WorkDatabase workDatabase, ForegroundProcessor
                                         foregroundProcessor, a1.c_2
                                         taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        workSpecDao = workDatabase.g();
    }

    @Override
    public y4.a_2<Void> a(Context context, UUID id, t0.f_2
            foregroundInfo) {
        final SettableFuture<Void> future = SettableFuture.create();
        taskExecutor.c(new Runnable() {
            @Override
            public void run() {
                try {
                    // A cancelled future skips all the work, yet p(null) below still runs on it.
                    if (!future.isCancelled()) {
                        String workSpecId = id.toString();
                        y0.v_2 workSpec = workSpecDao.o(workSpecId);
                        // A missing spec and b.f() being true both end up as setException on the
                        // future, not as an error thrown to the caller of a.
                        if (workSpec == null || workSpec.b.f()) {
                            throw new IllegalStateException(
                                    "Calls to setForegroundAsync() must complete before a ListenableWorker"
                                            + " signals completion of work by returning an instance of "
                                            + "Result."
                            );
                        }
                        foregroundProcessor.startForeground(workSpecId, foregroundInfo);
                        Intent intent = SystemForegroundDispatcher.c(
                                context,
                                y0.y_2.a(workSpec),
                                foregroundInfo
                        );
                        context.startService(intent);
                    }
                    future.p(null);
                } catch (Throwable throwable) {
                    future.setException(throwable);
                }
            }
        });
        // The outcome, success or the caught Throwable, reaches the caller only through this
        // future.
        return future;
    }
}
