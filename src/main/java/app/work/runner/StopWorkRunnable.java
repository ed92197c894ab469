/*
 * Runnable that asks the result of the processor's q() to stop the work for the stored token. It
 * uses t when fromForeground is true and u otherwise, then logs the returned boolean with an
 * identifier read from the token.
 */
package app.work.runner;

import t0.j_2;

public class StopWorkRunnable implements Runnable {
    private static final String TAG = j_2.i("StopWorkRunnable");
    private final androidx.work.impl.e0_2 processor;
    private final androidx.work.impl.v_2 startStopToken;
    private final boolean fromForeground;

    public StopWorkRunnable(androidx.work.impl.e0_2 processor, androidx.work.impl.v_2 startStopToken,
                            boolean fromForeground) {
        this.processor = processor;
        this.startStopToken = startStopToken;
        this.fromForeground = fromForeground;
    }

    @Override
    public void run() {
        // The result is only logged; run neither throws on false nor retries.
        boolean stopped = fromForeground
                ? processor.q().t(startStopToken)
                : processor.q().u(startStopToken);
        j_2.e().a(TAG, "StopWorkRunnable for "
                + startStopToken.a().b() + "; Processor.stopWork = " + stopped);
    }
}
