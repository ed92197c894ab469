/*
 * Image view that toggles its own selected state on each tap. Selected views animate to a larger
 * scale and higher alpha and draw an accent line along the bottom padding; unselected views shrink
 * and fade. A listener is told of each real change and whether a tap caused it. Both the tap path
 * and setSelected go through applySelected, which keeps the field, the redraw, the listener and
 * the animation in step.
 */
package com.meltalor.reportandrun.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meltalor.reportandrun.R;

public class SelectableImageView extends ImageView {

    public interface SelectionChangeListener {

        void onSelectionChanged(SelectableImageView sender, boolean appliedByTap);
    }

    private final float unselectedScale = 0.8f;
    private final float unselectedAlpha = 0.5f;
    private final float selectedScale = 1.1f;
    /**
     * The resting scale is the unselected scale, so a deselected view animates back to the same
     * size it starts at.
     */
    private final float baseScale = unselectedScale;

    private boolean selected = false;
    private SelectionChangeListener selectionListener;
    Paint selectionPaint = new Paint();

    public SelectableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAppearance();
    }

    private void setupAppearance() {
        setAlpha(unselectedAlpha);
        setScaleX(baseScale);
        setScaleY(baseScale);

        selectionPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.selected_icon));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            selectionPaint.setColor(getResources().getColor(R.color.colorAccent, null));
        else
            //noinspection deprecation
            selectionPaint.setColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Leaves the view unchanged when the state already matches, so the listener fires only on a
     * real change and a repeated setSelected does not restart the animation.
     */
    private void applySelected(boolean selected, boolean appliedByTap) {
        if (this.selected == selected)
            return;

        // Requests a redraw so draw() adds or removes the selection line for the new state.
        invalidate();
        this.selected = selected;
        if (selectionListener != null)
            selectionListener.onSelectionChanged(this, appliedByTap);
        clearAnimation();

        float scale = (selected ? selectedScale : baseScale);

        animate()
                .alpha(selected ? 0.8f : unselectedAlpha)
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(100)
                .start();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The line sits halfway into the bottom padding, computed with integer division; with
        // height 100 and bottom padding 10 it is drawn at y = 95.
        if (selected)
            canvas.drawLine(
                    getPaddingLeft(),
                    getHeight() - getPaddingBottom() / 2,
                    getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom() / 2,
                    selectionPaint);
    }

    /**
     * Reports this view's own flag, which setSelected updates through applySelected without
     * calling the superclass.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }
    
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every finger lift flips the selection and consumes the event; all other touch events
        // take the normal ImageView handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            applySelected(! selected, true);
            return true;
        }
        
        return super.onTouchEvent(event);
    }

    public void setOnSelectionChangeListener(SelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        applySelected(selected, false);
    }
}
