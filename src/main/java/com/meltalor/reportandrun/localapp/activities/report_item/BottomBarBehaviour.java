/*
 * Slides a bottom bar down out of view as content scrolls, and snaps it fully shown or fully
 * hidden when the scroll stops. During a nested scroll the bar follows the scroll distance
 * directly. On stop, slideBar animates it to either end over 300 ms, and the animator listener
 * clears the animating flag when the animation ends. The hidden and animating flags together keep
 * an animation already heading to the same end from being restarted.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BottomBarBehaviour extends CoordinatorLayout.Behavior<View>
        implements Animator.AnimatorListener {

    private boolean animating = false;
    private boolean hidden = false;

    void slideBar(final View v, boolean hidden) {

        // Returns early only when an animation toward the same end is still running; a request for
        // the other end restarts the animation.
        if (animating && this.hidden == hidden) {
            return;
        }

        this.hidden = hidden;
        animating = true;
        v.clearAnimation();
        // A hidden bar is translated down by its full height, and a shown bar goes back to 0.
        final ViewPropertyAnimator animation = v.animate().translationY(
                (hidden ? 1 : 0) * v.getHeight()).setDuration(300);
        animation.setListener(this);
        animation.start();
    }

    public void expand(final View v) {
        slideBar(v, false);
    }

    public BottomBarBehaviour() {
        super();
    }

    public BottomBarBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target,
                                       int nestedScrollAxes, int type) {
        // Accepting every nested scroll, on any axis, lets this behaviour track all scrolling in
        // the layout.
        return true;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                                  int dx, int dy, int[] consumed) {
        // Clamps the translation between 0 and the bar height. For example, with a height of 120,
        // a translation of 100 and dy 50, the result is min(120, 150) = 120, so the bar is fully
        // hidden.
        child.setTranslationY(
                Math.max(0, Math.min(child.getHeight(), child.getTranslationY() + dy)));
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       View child, View directTargetChild, View target,
                                       int nestedScrollAxes) {
        return true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        // Integer math sets the threshold: a height of 120 gives 80, so a translation of 81 or
        // more hides the bar and anything less shows it again.
        slideBar(child, (child.getTranslationY() > (2 * child.getHeight() / 3)));
    }

}
