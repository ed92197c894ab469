/*
 * Extends the platform gesture detector so that one listener gets the usual gesture callbacks plus
 * a call for each touch-up event; the adapter supplies empty defaults, so callers override only
 * the callbacks they need.
 */
package com.meltalor.annotations.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Detect touch gestures including the event for touch up.
 */

public class ActionUpGestureDetector extends GestureDetector{

    interface TouchUpListener
    {
        void onActionUp(MotionEvent e);
    }

    interface TouchUpGestureListener extends TouchUpListener, OnGestureListener
    {

    }

    public static class GestureListenerAdapter extends SimpleOnGestureListener implements TouchUpGestureListener
    {
        @Override
        public void onActionUp(MotionEvent e)
        {
        }
    }

    private TouchUpListener listener;

    public ActionUpGestureDetector(Context context, TouchUpGestureListener listener)
    {
        super(context, listener);
        this.listener = listener;
    }

    /**
     * The up callback runs before the base detector handles the same event, so it comes ahead of
     * any tap or fling callback that this event triggers; the return value is always the base
     * detector's.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null)
                listener.onActionUp(ev);
        }

        return super.onTouchEvent(ev);
    }
}
