/*
 * Runnable that, when run, calls q() on the stored processor and passes the start-stop token and
 * runtime extras to q on the result.
 */
package app.work.runner;

import androidx.work.WorkerParameters;

public class StartWorkRunnable implements Runnable {
    private androidx.work.impl.e0_2 processor;
    private androidx.work.impl.v_2 startStopToken;
    private WorkerParameters.a_2 runtimeExtras;

    public StartWorkRunnable(androidx.work.impl.e0_2 processor, androidx.work.impl.v_2 startStopToken, WorkerParameters.a_2 runtimeExtras) {
        this.processor = processor;
        this.startStopToken = startStopToken;
        this.runtimeExtras = runtimeExtras;
    }

    @Override
    public void run() {
        this.processor.q().q(this.startStopToken, this.runtimeExtras);
    }
}
