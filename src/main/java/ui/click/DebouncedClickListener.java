package ui.click;

import android.view.View;

/**
 * A click listener that ignores further clicks, on any view using this class, until the reset
 * posted by the accepted click has run.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * This flag is static, so one accepted click blocks clicks on every view using this class
     * until the reset runs.
     */
    static boolean enabled = true;
    private final static Runnable resetTask = DebouncedClickListener::reenable;

    private static void reenable() {
        enabled = true;
    }

    @Override
    public final void onClick(final View v) {
        if (enabled) {
            enabled = false;
            // The reset is queued on the view, so it runs only after this click has been handled.
            v.post(resetTask);
            onDebouncedClick(v);
        }
    }

    /**
     * Called when a view has been clicked.
     */
    public abstract void onDebouncedClick(View v);
}
