/*
 * Holds ButterKnife Action constants that toggle a view's enabled state or visibility, or animate
 * its alpha, for applying to groups of bound views. Each action ignores the index that ButterKnife
 * passes.
 */
package app.util;

import android.view.View;

import butterknife.Action;

public class ViewActions {
    public static final Action<View> DISABLE = (view, index) -> disableView(view, index);
    public static final Action<View> ENABLE = (view, index) -> enableView(view, index);
    public static final Action<View> FADE_IN = (view, index) -> fadeInView(view, index);
    public static final Action<View> FADE_OUT = (view, index) -> fadeOutView(view, index);
    public static final Action<View> SHOW = (view, index) -> showView(view, index);
    public static final Action<View> HIDE = (view, index) -> hideView(view, index);

    /*
     * ButterKnife Action Callbacks
     */

    private static void disableView(View view, int index) {
        view.setEnabled(false);
    }

    private static void enableView(View view, int index) {
        view.setEnabled(true);
    }

    private static void fadeInView(View view, int index) {
        // Animates with the default ViewPropertyAnimator settings and leaves visibility unchanged,
        // so FADE_IN does not reveal a GONE view.
        view.animate().alpha(1).start();
    }

    private static void fadeOutView(View view, int index) {
        // Fades to 0.35 rather than 0, so the view stays visible but dimmed.
        view.animate().alpha(0.35f).start();
    }

    private static void showView(View view, int index) {
        view.setVisibility(View.VISIBLE);
    }

    private static void hideView(View view, int index) {
        // GONE also removes the view from layout, so surrounding views take its space, unlike the
        // dimmed state from FADE_OUT.
        view.setVisibility(View.GONE);
    }
}
