/*
 * Slides the child view between its resting place and its own height below as nested scrolls in a
 * CoordinatorLayout report vertical movement: a positive dy of more than 5 px slides it down, and
 * a negative one slides it back. Only one slide runs at a time, because animating is set when a
 * slide starts and cleared by onAnimationEnd, while hidden records where the last slide was
 * headed. expand brings the view back through slideVertically.
 */
package com.meltalor.reportandrun.cloudapp.activities.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ServerStatusBottomBarBehaviour extends CoordinatorLayout.Behavior<View> implements Animator.AnimatorListener {
    private boolean animating = false;
    private boolean hidden = false;

    public ServerStatusBottomBarBehaviour() {
    }

    public ServerStatusBottomBarBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void slideVertically(View child, boolean hide) {
        // Skips only a repeat request for the position already being animated to; a request for
        // the other position restarts the slide, e.g. expand during a hide.
        if (animating && hidden == hide) {
            return;
        }

        hidden = hide;
        animating = true;
        child.clearAnimation();

        int offset = hide ? 1 : 0;

        ViewPropertyAnimator animator = child.animate()
                .translationY(offset * child.getHeight())
                .setDuration(300);
        animator.setListener(this);
        animator.start();
    }

    public void expand(View view) {
        slideVertically(view, false);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Nested scrolls are accepted only while no slide is running, so a scroll begun during a
        // slide does not move the view.
        return !animating;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

        if (!animating) {
            if (Math.abs(dy) > 5) {
                // The view first jumps by dy clamped to 0..height: height 56, translation 0 and dy
                // 20 give 20, and it then animates to 56 over 250 ms.
                child.setTranslationY(Math.max(0, Math.min(child.getHeight(), child.getTranslationY() + dy)));

                animating = true;
                hidden = dy > 0;
                child.clearAnimation();

                int offset = dy > 0 ? 1 : 0;

                ViewPropertyAnimator animator = child.animate()
                        .translationY(offset * child.getHeight())
                        .setDuration(250);
                animator.setListener(this);
                animator.start();
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Clearing the flag here lets the next scroll or slide start.
        animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
