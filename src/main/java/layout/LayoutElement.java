package layout;

import java.util.ArrayList;
import java.util.List;

import rendering.Canvas2;

/**
 * Base of every block of the document layout: measured against the space offered, then placed at
 * its top-left corner (PDF coordinates, y grows upward, so the bottom is top minus height), then
 * drawn. Subclasses override either measure or its other name layout, and either place or its
 * other name position; the base forwards one name to the other.
 */
public abstract class LayoutElement {

    /** Placement of content inside the space it was given. */
    public enum Alignment {
        start,
        middle,
        end
    }

    protected List<LayoutElement> children = new ArrayList<>();
    private float measuredWidth;
    private float measuredHeight;
    private float left;
    private float top;
    private boolean fits = true;
    private Alignment horizontalAlignment = Alignment.start;
    private Alignment verticalAlignment = Alignment.start;
    private String label;
    private boolean inMeasure;
    private boolean inPlace;

    /** Computes the size within the available width and height. */
    public void measure(float availableWidth, float availableHeight) {
        if (inMeasure) {
            return;
        }
        inMeasure = true;
        try {
            layout(availableWidth, availableHeight);
        } finally {
            inMeasure = false;
        }
    }

    public void layout(float availableWidth, float availableHeight) {
        measure(availableWidth, availableHeight);
    }

    /** Places the measured element with its top-left corner at (x, y). */
    public void place(float x, float y) {
        if (inPlace) {
            setPosition(x, y);
            return;
        }
        inPlace = true;
        try {
            position(x, y);
        } finally {
            inPlace = false;
        }
    }

    public void position(float x, float y) {
        place(x, y);
    }

    /** Draws this element alone; children are drawn by render. */
    public void draw(Canvas2 canvas) {
    }

    /** Draws this element and its visible children. */
    public void render(Canvas2 canvas, boolean debug) {
        if (!isVisible()) {
            return;
        }
        draw(canvas);
        for (LayoutElement child : new ArrayList<>(children)) {
            child.render(canvas, debug);
        }
    }

    public void setSize(float width, float height) {
        this.measuredWidth = width;
        this.measuredHeight = height;
    }

    public void setMeasuredSize(float width, float height) {
        setSize(width, height);
    }

    public void setPosition(float x, float y) {
        this.left = x;
        this.top = y;
    }

    public void setOrigin(float x, float y) {
        setPosition(x, y);
    }

    public float getWidth() {
        return measuredWidth;
    }

    public float getHeight() {
        return measuredHeight;
    }

    public float getMeasuredWidth() {
        return measuredWidth;
    }

    public float getMeasuredHeight() {
        return measuredHeight;
    }

    public float getLayoutHeight() {
        return measuredHeight;
    }

    public float getTextWidth() {
        return measuredWidth;
    }

    public float getLeft() {
        return left;
    }

    public float getX() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getY() {
        return top;
    }

    public float getRight() {
        return left + measuredWidth;
    }

    public float getBottom() {
        return top - measuredHeight;
    }

    public float getBottomY() {
        return getBottom();
    }

    public float getContentLeft() {
        return left;
    }

    public float getContentWidth() {
        return measuredWidth;
    }

    public float getContentHeight() {
        return measuredHeight;
    }

    public boolean fits() {
        return fits;
    }

    public void setFits(boolean fits) {
        this.fits = fits;
    }

    public boolean isVisible() {
        return fits();
    }

    /** Hiding an element also hides its children, so no stale child is drawn. */
    public void setVisible(boolean visible) {
        setFits(visible);
        if (!visible) {
            for (LayoutElement child : children) {
                child.setVisible(false);
            }
        }
    }

    /** True when the element is shown and holds something to show. */
    public boolean hasContent() {
        return isVisible() && !children.isEmpty();
    }

    /** True when some of the content did not fit or continues on the next page. */
    public boolean isOverflowing() {
        if (getContinuation() != null) {
            return true;
        }
        for (LayoutElement child : children) {
            if (!child.isVisible() || child.getContinuation() != null) {
                return true;
            }
        }
        return false;
    }

    /** Where the content continues on the next page, or null when it was shown completely. */
    public PageBudget getContinuation() {
        return null;
    }

    public PageBudget getPageBudget() {
        return getContinuation();
    }

    public PageBudget getBudget() {
        return getPageBudget();
    }

    public void addChild(LayoutElement child) {
        children.add(child);
    }

    public void clearChildren() {
        children.clear();
    }

    public LayoutElement getChild(int index) {
        return children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public LayoutElement getLastChild() {
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    /** Sets the horizontal and the vertical alignment together. */
    public void setAlignment(Alignment alignment) {
        setAlignment(alignment, alignment);
    }

    public void setAlignment(Alignment horizontal, Alignment vertical) {
        this.horizontalAlignment = horizontal;
        this.verticalAlignment = vertical;
    }

    public void setAlignments(Alignment horizontal, Alignment vertical) {
        setAlignment(horizontal, vertical);
    }

    public Alignment getAlignment() {
        return horizontalAlignment;
    }

    public Alignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public Alignment getVerticalAlignment() {
        return verticalAlignment;
    }

    /** Page number and page count (zero-based index) for elements that show them. */
    public void setPageNumbering(int pageIndex, int pageCount) {
    }

    /** The element's label; an element whose label is null (its section is hidden) is not shown. */
    public void setLabel(String label) {
        this.label = label;
        if (label == null) {
            setVisible(false);
        }
    }

    public String getLabel() {
        return label;
    }
}
