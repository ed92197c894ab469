/*
 * A view that takes part in layout but is never drawn. The constructor switches a visible view to
 * invisible, drawing does nothing, and measuring uses the suggested minimum size within the
 * parent's limits.
 */
package ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that keeps itself invisible and draws nothing.
 */
@Deprecated()
public class InvisibleView extends View {

    @Deprecated()
    public InvisibleView(Context context) {
        this (context, null);
    }

    @Deprecated()
    public InvisibleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Deprecated()
    public InvisibleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only VISIBLE is changed, so a GONE state set from attributes is kept.
        if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * EXACTLY uses the parent's size, AT_MOST caps the minimum at the limit (minimum 50, limit 30
     * gives 30), and UNSPECIFIED returns the minimum.
     */
    private static int resolveDimension(int suggestedSize, int spec) {

        final int specMode = MeasureSpec.getMode(spec);
        final int specSize = MeasureSpec.getSize(spec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                return specSize;
            case MeasureSpec.AT_MOST:
                return Math.min(suggestedSize, specSize);
            case MeasureSpec.UNSPECIFIED:
            default:
                return suggestedSize;
        }
    }

    /**
     * Without a super call, neither the background nor any content is drawn.
     */
    @SuppressLint("MissingSuperCall")
    @Override @Deprecated()
    public void draw(Canvas canvas) {
    }

    @Override
    @Deprecated()
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = resolveDimension(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveDimension(getSuggestedMinimumHeight(), heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
}
