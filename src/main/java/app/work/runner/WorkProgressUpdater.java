/*
 * Implements t0.p_2 but only stores the work database and task executor passed to its constructor;
 * it declares no methods of its own.
 */
package app.work.runner;

import androidx.work.impl.WorkDatabase;

import t0.j_2;

public class WorkProgressUpdater implements t0.p_2 {
    static final String TAG = j_2.i("WorkProgressUpdater");

    final WorkDatabase workDatabase;
    final a1.c_2 taskExecutor;

    public WorkProgressUpdater(WorkDatabase workDatabase,
                               a1.c_2 taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }


}
