/*
 * Passes every touch on a scroll view to a ScrollStateListener and reports when scrolling has
 * settled after the finger lifts. Events other than ACTION_UP report the view as touched. On
 * ACTION_UP, a checker polls the scroll position every 100 ms and calls onScrollIdle once two
 * readings in a row match.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ScrollTouchListener implements View.OnTouchListener {

    private final ScrollStateListener listener;
    private final NestedScrollView scrollView;

    private class ScrollSettleChecker implements Runnable {

        private int lastScrollY;

        public ScrollSettleChecker(int scrollY) {
            this.lastScrollY = scrollY;
        }

        /**
         * Example: the finger lifts at Y 300 and a fling has reached 420 by the first check, so
         * the checker stores 420 and reposts itself. If the next check also reads 420, idle fires.
         * Each ACTION_UP starts its own checker, so several can run at once.
         */
        @Override
        public void run() {
            int currentY = scrollView.getScrollY();
            if (lastScrollY == currentY) {
                listener.onScrollIdle(scrollView);
            } else {
                lastScrollY = currentY;
                scrollView.postDelayed(this, 100);
            }
        }
    }

    public ScrollTouchListener(ScrollStateListener listener, NestedScrollView scrollView) {
        this.listener = listener;
        this.scrollView = scrollView;
    }

    interface ScrollStateListener {
        void onScrollTouched(NestedScrollView view);

        boolean onTouchForwarded(MotionEvent event);

        void onScrollIdle(NestedScrollView view);
    }

    /**
     * Whether the event is consumed is decided entirely by the listener's onTouchForwarded result.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            scrollView.postDelayed(new ScrollSettleChecker(scrollView.getScrollY()), 100);
        } else {
            listener.onScrollTouched(scrollView);
        }
        return listener.onTouchForwarded(event);
    }
}
