/*
 * Holds an axis-aligned rectangle in a y-up frame, where height is top minus bottom, and moves or
 * rescales it relative to a host or target rectangle. The align methods keep the size and shift
 * one axis only. scaleToFit and fitInside keep the aspect ratio and anchor the result at the
 * target's top-left corner. All mutators except setBounds return this, so calls can be chained.
 */
package app.layout2;

public class MutableRect {
    private float left, top, right, bottom;

    public MutableRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public MutableRect(MutableRect r) {
        left = r.left;
        top = r.top;
        right = r.right;
        bottom = r.bottom;
    }

    /**
     * Anchors the rectangle with left and bottom at zero, so right and top are its width and
     * height.
     */
    public MutableRect(float right, float top) {
        left = 0;
        this.top = top;
        this.right = right;
        bottom = 0;
    }

    public MutableRect() {
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return top - bottom;
    }

    public float getBottom() {
        return bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }


    /**
     * Resets left and bottom to zero as well, so any earlier offset is lost.
     */
    public MutableRect setTopRight(float right, float top) {
        left = 0;
        this.top = top;
        this.right = right;
        this.bottom = 0;
        return this;
    }

    public MutableRect centerHorizontally(MutableRect hostRect) {
        return alignHorizontally(hostRect, 0.5f, -0.5f);
    }
    public MutableRect alignRight(MutableRect hostRect) {
        return alignHorizontally(hostRect, 1.0f, -1.0f);
    }
    public MutableRect alignLeft(MutableRect hostRect) {
        return alignHorizontally(hostRect, 0.0f, 0.0f);
    }
    /**
     * The host fraction picks a point across the host's width, and our fraction shifts our left
     * edge by part of our own width. Centering a width-20 rect in a host with left 0 and width 100
     * gives left 0+50-10=40 and right 60.
     */
    public MutableRect alignHorizontally(MutableRect hostRect, float hostRectPositionFraction, float ourRectPositionFraction) {
        float width = getWidth();
        left = hostRect.left+hostRectPositionFraction*hostRect.getWidth()+ourRectPositionFraction*width;
        right = left+width;
        return this;
    }

    public MutableRect centerVertically(MutableRect hostRect) {
        return alignVertically(hostRect, -0.5f, 0.5f);
    }
    public MutableRect alignTop(MutableRect hostRect) {
        return alignVertically(hostRect, 0.0f, 0.0f);
    }
    public MutableRect alignBottom(MutableRect hostRect) {
        return alignVertically(hostRect, -1.0f, 1.0f);
    }
    /**
     * The fractions run downward from the host's top because y grows upward. alignBottom gives top
     * = host top - host height + our height, which places our bottom on the host's bottom.
     */
    public MutableRect alignVertically(MutableRect hostRect, float hostRectPositionFraction, float ourRectPositionFraction) {
        float height = getHeight();
        top = hostRect.top+hostRectPositionFraction*hostRect.getHeight()+ourRectPositionFraction*height;
        bottom = top-height;
        return this;
    }

    public MutableRect scaleToFit(MutableRect targetRect) {
        float width = getWidth();
        float height = getHeight();
        // Taking the smaller ratio makes the limiting axis fill the target exactly. A 200x100 rect
        // in a 100x100 target gets scale 0.5 and becomes 100x50. A larger target enlarges the
        // rect.
        float scale = Math.min(targetRect.getWidth()/getWidth(), targetRect.getHeight()/getHeight());
        left = targetRect.left;
        top = targetRect.top;
        right = targetRect.left+scale*width;
        bottom = targetRect.top-scale*height;
        return this;
    }

    public MutableRect fitInside(MutableRect targetRect) {
        float width = getWidth();
        float height = getHeight();
        // The cap at 1 means the rect can only shrink. A 50x20 rect in a 100x100 target keeps its
        // size and is only moved to the target's top-left.
        float scale = Math.min(Math.min(targetRect.getWidth()/getWidth(), targetRect.getHeight()/getHeight()), 1.0f);
        left = targetRect.left;
        top = targetRect.top;
        right = targetRect.left+scale*width;
        bottom = targetRect.top-scale*height;
        return this;
    }

    public void setBounds(float rleft, float rtop, float rright, float rbottom) {
        left = rleft;
        top = rtop;
        right = rright;
        bottom = rbottom;
    }
}
