/*
 * Image view that measures itself so its content area, inside the padding, comes out square. Each
 * side not fixed by the parent starts from the drawable's intrinsic size plus padding. If the
 * content is not square, it first tries setting the width to the available height, then the height
 * to the width. If adjust-view-bounds is off, or both sides are fixed exactly, it uses the plain
 * intrinsic size resolved against the parent.
 */
package com.meltalor.reportandrun.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    
    public SquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        enableAdjustBounds();
    }

    private void enableAdjustBounds() {
        setAdjustViewBounds(true);
    }

    /**
     * Resolves one side from its measure spec. EXACTLY uses the spec size; AT_MOST takes the
     * smallest of desired, spec size and bound; UNSPECIFIED takes the smaller of desired and
     * bound. For example, desired 200, AT_MOST 150 and bound 300 gives 150.
     */
    private int measureDimension(int desiredDimension, int bound, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int dimension;

        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                // We were told how big to be, use that
                dimension = size;
                break;
            case MeasureSpec.AT_MOST:
                // Use the size given, and the bound. Which ever is smaller
                dimension = Math.min(Math.min(desiredDimension, size), bound);
                break;
            case MeasureSpec.UNSPECIFIED:
                dimension = Math.min(desiredDimension, bound);
                break;
            default:
                dimension = desiredDimension;
                break;
        }
        return dimension;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        
        Drawable d = getDrawable();

        int desiredWidth = 0;
        int desiredHeight = 0;

        if (d != null) {
            desiredWidth = d.getIntrinsicWidth();
            desiredHeight = d.getIntrinsicHeight();
        }

        boolean isShrink = getAdjustViewBounds();
        boolean shrinkWidth = false;
        boolean shrinkHeight = false;

        // A drawable with no intrinsic size, or no drawable at all, counts as 1 by 1.
        desiredWidth = (desiredWidth > 0 ? desiredWidth : 1);
        desiredHeight = (desiredHeight > 0 ? desiredHeight : 1);

        if (isShrink) {
            // Only a side the parent did not fix exactly may be shrunk to make the square.
            shrinkWidth = widthMode != MeasureSpec.EXACTLY;
            shrinkHeight = heightMode != MeasureSpec.EXACTLY;
        }

        int pleft = getPaddingLeft();
        int pright = getPaddingRight();
        int ptop = getPaddingTop();
        int pbottom = getPaddingBottom();

        int widthSize;
        int heightSize;

        // Determine how to resize the image
        if (shrinkWidth || shrinkHeight) {
            int widthLimit = desiredWidth + pleft + pright;
            int heightLimit = desiredHeight + ptop + pbottom;
            
            widthSize = measureDimension(widthLimit, getMaxWidth(), widthMeasureSpec);
            heightSize = measureDimension(heightLimit, getMaxHeight(), heightMeasureSpec);
            
            float heightAvailable = heightSize - ptop - pbottom;

            // Only resize if the content area is not already square
            if (Math.abs((widthSize - pleft - pright) / heightAvailable - 1.0f) > 0.0000001) {
                boolean done = false;

                // Try making the width equal to the available height
                if (shrinkWidth) {
                    // Continuing that example, newWidth is 100. Since the height can also shrink,
                    // the width is not measured again, 100 fits within 200, and the result is 100
                    // by 100.
                    int newWidth = (int) (heightAvailable * 1.0f) + pleft + pright;
                    
                    // When the height is fixed, the width is measured again with the square width
                    // as its desired size, so the parent's limit and the max width still apply.
                    if (! shrinkHeight)
                        widthSize = measureDimension(newWidth, getMaxWidth(), widthMeasureSpec);
                    
                    done = newWidth <= widthSize;
                    if (done)
                        widthSize = newWidth;
                }
                
                // Otherwise try making the height equal to the available width
                if (! done && shrinkHeight) {
                    // Reached only if the width could not take the square size; the height is
                    // matched to the content width plus the vertical padding.
                    int newHeight = (int) ((widthSize - pleft - pright) / 1.0f) + ptop + pbottom;
                    
                    if (! shrinkWidth)
                        heightSize = measureDimension(newHeight, getMaxHeight(), heightMeasureSpec);
                    
                    if (newHeight <= heightSize)
                        heightSize = newHeight;
                }
            }
        } else {
            // Not adjusting bounds: use the intrinsic size plus padding
            desiredWidth += pleft + pright;
            desiredHeight += ptop + pbottom;
            
            desiredWidth = Math.max(desiredWidth, getSuggestedMinimumWidth());
            desiredHeight = Math.max(desiredHeight, getSuggestedMinimumHeight());

            // resolveSizeAndState fits the padded intrinsic size to each spec, with no child state
            // bits.
            widthSize = resolveSizeAndState(desiredWidth, widthMeasureSpec, 0);
            heightSize = resolveSizeAndState(desiredHeight, heightMeasureSpec, 0);
        }
        setMeasuredDimension(widthSize, heightSize);
    }
}
