/*
 * Shows a text note tied to an optional parent shape: it lays the text out with StaticLayout,
 * draws a tinted box with the text, and draws a connector line to the parent. A note with no
 * positive width or more than ten wrapped lines is overflowed and shows instead a short label
 * built from an integer id that an OverflowIdProvider allocates, registers and releases. setText
 * and setWidth run updateLayout before updateBounds, so the overflow decision is made before the
 * box is measured. onRemoved and onAdded save and restore the id so a returning note gets it back.
 */
package app.drawing.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;

import app.annotation.Annotation2;
import app.annotation.NoteAnnotation;
import core.Annotation;
import core.AnnotationHost;
import core.AnnotationFactory;
import app.geometry.Point2;
import app.geometry.Rect2;
import app.geometry.Span;
import notes.NoteLabelProvider;
import overflow.OverflowIdProvider;
import overflow.OverflowNote;

public class TextLabel extends Annotation implements OverflowNote {

    public static final AnnotationFactory FACTORY = new AnnotationFactory() {
        @Override
        public Annotation create(AnnotationHost manager, Annotation2 annotation) {
            if (annotation instanceof NoteAnnotation) {
                NoteAnnotation note = (NoteAnnotation) annotation;
                Annotation parent = note.parentRemoteId == null
                        ? manager.getAt(note.parentId)
                        : manager.findByRemoteId(note.parentRemoteId);
                return new TextLabel(note, parent, manager.getOverflowIdProvider(), manager.getOverflowFormatter(), manager.getTextSize(note));
            }
            return null;
        }
    };

    private int overflowId = -1;
    private int savedOverflowId = -1;
    private long order = -1;
    private long savedOrder = -1;
    private boolean overflowed;
    private Point2[] points = new Point2[]{new Point2(), new Point2()};

    private String text;
    private TextPaint paint;
    private StaticLayout layout;
    private RectF bounds;

    private float originX;
    private float originY;
    private float borderWidth;
    private int width;

    int fallbackColor;
    private float paddingX;
    private float paddingY;
    private String label;

    private final Annotation parent;
    private final OverflowIdProvider manager;
    private final NoteLabelProvider formatter;

    public TextLabel(NoteAnnotation source, Annotation parent, OverflowIdProvider manager, NoteLabelProvider formatter, float textSize) {
        this(source, parent, manager, formatter, false, textSize);
    }

    public TextLabel(NoteAnnotation source, Annotation parent, OverflowIdProvider manager, NoteLabelProvider formatter, boolean relayout, float textSize) {
        super(source);

        this.parent = parent;
        this.originX = (float) source.topLeftX;
        this.originY = (float) source.topLeftY;
        // A negative maxWidth or compact text gets a fixed width of 20000; otherwise the width is
        // rounded up, e.g. 120.3 becomes 121.
        this.width = source.maxWidth < 0 || isCompactText(source.rawText)
                ? 20000
                : (int) Math.ceil(source.maxWidth);
        this.fallbackColor = source.color;

        this.manager = manager;
        this.formatter = formatter;

        this.paint = new TextPaint();
        paint.setAntiAlias(true);
        borderWidth = (float) source.fontSize;
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setHinting(Paint.HINTING_ON);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        bounds = new RectF();
        // Padding scales with text size: 16 gives 8 horizontally and 2 vertically on each side.
        paddingX = textSize * 0.5f;
        paddingY = textSize * 0.125f;

        // With relayout the text goes through setText, which decides overflow itself; otherwise
        // the saved overflow flag and time are taken as they are, and the note registers under its
        // saved id unless it was overflowed without one, in which case a new id is allocated.
        if (relayout) {
            setText(source.rawText);
        } else {
            text = source.rawText;
            overflowed = source.inOverflow;
            order = source.overflowTime;
            if (!source.inOverflow || source.overflowId != -1) {
                manager.register(this, source.overflowId);
            } else {
                manager.allocate(this);
            }
        }
    }

    /**
     * When width is 0 or less no layout is built, and the || short-circuit keeps the line count
     * from being read. The provider is called only on a change: allocate when newly overflowing
     * without an id, release when an id is held but overflow no longer applies.
     */
    private void updateLayout() {
        if (width > 0)
            layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, true);

        // without a width or with more than ten lines the label is shown by its overflow id
        final boolean overflow = width <= 0 || layout.getLineCount() > 10;
        overflowed = overflow;
        if (overflowId < 0 && overflow)
            manager.allocate(this);
        else if (overflowId >= 0 && !overflow)
            manager.release(this);
    }

    public static Rect2 toRect(RectF rect) {
        return new Rect2((int) rect.left, (int) rect.bottom, (int) rect.right, (int) rect.top);
    }

    public static float maxLineWidth(StaticLayout layout) {
        float max = 0;
        for (int i = 0, lines = layout.getLineCount(); i < lines; i++)
            max = Math.max(max, layout.getLineWidth(i));
        return max;
    }

    /**
     * True for under five characters, or up to ten with no whitespace: "ab c" and "hello" are
     * compact, "hi there" is not, and null is not.
     */
    static boolean isCompactText(String str) {
        if (str == null)
            return false;
        return str.length() < 5 || str.length() <= 10 && !str.matches(".*\\s+.*");
    }

    private void applyPosition(Span span, boolean update) {
        originX = span.start;
        width = (int) span.length();
        if (update)
            updateBounds();
    }

    public void drawConnector(Canvas canvas) {
        // line from the centre of the label to the nearest point of its parent shape
        if (getParent() != null && (!isSelected() || getParent().isSelected())) {
            points[0].x = bounds.centerX();
            points[0].y = bounds.centerY();
            // Replaces the second slot with the parent's point nearest the box centre.
            points[1] = getParent().nearestPoint(points[0].x, points[0].y);

            paint.setColor(getColor());
            paint.setAlpha(75);
            paint.setStrokeWidth(getTextSize() / 3.0f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
            paint.setAlpha(150);
            // Strokes the same line twice, white at alpha 150 and then the note color at alpha 75;
            // the width of a third of the text size and the round cap remain set on this TextPaint
            // afterwards.
            canvas.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, paint);
            paint.setColor(getColor());
            paint.setAlpha(75);
            canvas.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, paint);
            paint.setColor(getColor());
        }
    }

    public String getLabel() {
        return label;
    }

    public Annotation getParent() {
        return parent;
    }

    public RectF getBounds() {
        return bounds;
    }

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public float getOriginX() {
        return originX;
    }

    /**
     * Returns early when already overflowed, so repeated calls don't allocate again.
     */
    public void markOverflowed() {
        if (overflowed)
            return;

        overflowed = true;
        manager.allocate(this);
    }

    public void updateBounds() {
        if (overflowed) {
            label = formatter.noteLabel(Integer.toString(overflowId));
            layout = new StaticLayout(label, paint, (int) paint.measureText(label), Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, true);
        } else {
            layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, true);
        }

        bounds.set(originX, originY, originX + maxLineWidth(layout) + paddingX * 2, originY + layout.getHeight() + paddingY * 2);
    }

    public void setWidth(int width) {
        this.width = width;
        updateLayout();
        updateBounds();
    }

    public void setText(String newText) {
        text = newText;
        updateLayout();
        updateBounds();
    }

    public void setTextAndPosition(String newText, Span span) {
        applyPosition(span, false);
        setText(newText);
    }

    @Override
    public long getTime() {
        return order;
    }

    /**
     * Reports whether an id is held, not the overflowed flag; the two are tracked separately.
     */
    @Override
    public boolean isOverflowed() {
        return overflowId >= 0;
    }

    @Override
    public void setTime(long order) {
        this.order = order;
    }

    @Override
    public int getOrder() {
        return overflowId;
    }

    /**
     * The id appears in the overflow label, so the bounds are rebuilt.
     */
    @Override
    public void setOrder(int index) {
        overflowId = index;
        updateBounds();
    }

    @Override
    protected Annotation2 toAnnotation(AnnotationHost manager) {
        // The parent is saved both by its index in the host and by its remote id, or -1 and null
        // without a parent, matching the two lookups in FACTORY.
        return new NoteAnnotation(paint.getColor(), overflowed, borderWidth, width,
                parent == null ? -1 : manager.indexOf(parent),
                parent == null ? null : parent.getRemoteId(),
                overflowId, order, text, originX, originY);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setAlpha(150);
        canvas.drawRect(bounds, paint);
        paint.setColor(getColor());
        paint.setAlpha(75);
        canvas.drawRect(bounds, paint);

        canvas.save();
        canvas.translate(originX + paddingX, originY + paddingY);
        paint.setColor(Color.BLACK);
        paint.setAlpha(200);
        layout.draw(canvas);
        canvas.restore();
        // Resetting the color after drawing leaves getColor on the paint, which toAnnotation
        // reads.
        paint.setColor(getColor());
    }

    @Override
    public Point2 nearestPoint(float x, float y) {
        RectF b = getBounds();
        return Rect2.nearestCorner(b.left, b.top, b.right, b.bottom, x, y);
    }

    @Override
    public int getColor() {
        return parent != null ? parent.getColor() : fallbackColor;
    }

    @Override
    public void onAdded(AnnotationHost manager, Annotation group) {
        super.onAdded(manager, group);

        // Only the note's own add or remove (group == this) moves the id; the saved values are
        // cleared after use so a later add won't reuse them.
        if (group == this && savedOverflowId >= 0) {
            order = savedOrder;
            this.manager.register(this, savedOverflowId);
            savedOverflowId = -1;
            savedOrder = -1;
        }
    }

    @Override
    public void collectHandles(float x, float y, ArrayList<ShapeHandle> list) {
        // A width handle is offered only for text longer than five characters; the move handle
        // always.
        if (text != null && text.length() > 5)
            list.add(new WidthHandle(x, y));
        list.add(new MoveHandle(x, y));
    }

    @Override
    public void onRemoved(AnnotationHost manager, Annotation group) {
        super.onRemoved(manager, group);

        if (group == this && overflowId >= 0) {
            savedOverflowId = overflowId;
            savedOrder = order;
            this.manager.release(this);
        }
    }

    public class MoveHandle implements ShapeHandle {
        float distance;
        private float lastX;
        private float lastY;

        public MoveHandle(float x, float y) {
            distance = Rect2.distanceTo(x, y, toRect(getBounds()));
            lastY = y;
            lastX = x;
        }

        @Override
        public boolean isArrow() {
            return false;
        }

        @Override
        public boolean canMergeWith(ShapeHandle handle) {
            return false;
        }

        @Override
        public Annotation getShape() {
            return TextLabel.this;
        }

        @Override
        public void moveTo(float x, float y) {
            moveBy(x - lastX, y - lastY);
        }

        @Override
        public float getDistance() {
            return distance;
        }

        @Override
        public boolean isEndpoint() {
            return false;
        }

        @Override
        public float getX() {
            return lastX;
        }

        @Override
        public void moveBy(float dx, float dy) {
            originX += dx;
            originY += dy;

            lastX += dx;
            lastY += dy;

            TextLabel.this.updateBounds();
        }

        @Override
        public float getY() {
            return lastY;
        }
    }

    public class WidthHandle implements ShapeHandle {
        private final long savedOrder;
        /**
         * Same RectF object as the note's bounds, so it reflects each rebuild; its left edge stays
         * fixed during the drag because only width changes.
         */
        private final RectF bounds = TextLabel.this.getBounds();
        private final boolean overflowedAtStart;
        float distance;
        private float startX;
        private float startY;

        public WidthHandle(float x, float y) {
            RectF rect = new RectF(bounds.right, bounds.top, bounds.right + 1, bounds.bottom);
            distance = Rect2.distanceTo(x, y, toRect(rect));
            overflowedAtStart = overflowed;
            savedOrder = getTime();

            // The drag starts at the layout width's edge rather than at the drawn edge, or one
            // unit left of the box when overflowed.
            startX = bounds.left + (overflowed ? -1 : width);
            startY = y;
        }

        @Override
        public boolean isArrow() {
            return false;
        }

        @Override
        public boolean canMergeWith(ShapeHandle handle) {
            return true;
        }

        @Override
        public Annotation getShape() {
            return TextLabel.this;
        }

        @Override
        public void moveTo(float x, float y) {
            moveBy(x - startX, 0);
        }

        @Override
        public float getDistance() {
            return distance;
        }

        @Override
        public boolean isEndpoint() {
            return false;
        }

        @Override
        public float getX() {
            return startX;
        }

        /**
         * Vertical movement is ignored; e.g. left 10 and width 200 give startX 210, and
         * moveTo(250, y) adds 40, making startX 250 and calling setWidth(240). Dragging to or past
         * the left edge gives width 0 or less, which updateLayout treats as overflow.
         */
        @Override
        public void moveBy(float dx, float dy) {
            startX += dx;
            setWidth((int) (startX - bounds.left));
        }

        @Override
        public float getY() {
            return startY;
        }

        public long getSavedOrder() {
            return savedOrder;
        }

        public boolean wasOverflowed() {
            return overflowedAtStart;
        }
    }
}
