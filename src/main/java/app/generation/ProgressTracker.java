/*
 * Combines progress from several sequential sub-steps into one percentage. start must be called
 * once before update or advanceSub, each of which throws IllegalStateException otherwise. update
 * records the position within the current sub-step, and advanceSub moves to the next one.
 */
package app.generation;

import android.util.Log;

public class ProgressTracker {

    private int current = 0;
    private int total = 0;
    private int sub = 0;
    private boolean started = false;
    /**
     * Number of sub-steps that make up 100%; GenerationTask uses 2.
     */
    private int totalSub;

    public ProgressTracker(int totalSub) {
        this.totalSub = totalSub;
    }

    public void advanceSub() {
        if (!isStarted()) {
            throw new IllegalStateException();
        }
        sub++;
        // Only current is reset; total keeps the previous step's value until the next update.
        current = 0;
    }

    // overall percentage: finished sub-steps plus the fraction of the current one
    public int getPercent() {
        if (!isStarted()) {
            return 0;
        }
        // Example with totalSub 2: in the first step at 30 of 60, (0 + 0.5) / 2 * 100 = 25; right
        // after advanceSub, (1 + 0) / 2 * 100 = 50. Before any update total is 0, 0/0 gives NaN,
        // and Math.round returns 0.
        return (int) Math.round(((double) sub + (double) current / total) / totalSub * 100);
    }

    public boolean isStarted() {
        return started;
    }

    public void update(int value, int total) {
        if (!isStarted()) {
            throw new IllegalStateException();
        }
        // Clamped so a value above total cannot push the fraction of the current step past 1.
        this.current = Math.min(total, value);
        this.total = total;
        Log.i("SDF", String.format("progress: current = %d, total = %d, sub = %d, total sub = %d", value, total, sub, totalSub));
    }

    public void start() {
        if (isStarted()) {
            throw new IllegalStateException();
        }
        started = true;
    }
}
