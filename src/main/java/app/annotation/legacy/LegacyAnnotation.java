package app.annotation.legacy;

/**
 * An annotation as the first versions stored it: a type code (2000 circle, 3000 line), the shape's
 * values as fractions of the image width, and an optional note. AnnotationDataLoader turns it into
 * the current annotation types.
 */
public class LegacyAnnotation {
    public static final int TYPE_CIRCLE = 2000;
    public static final int TYPE_LINE = 3000;

    public final int type;
    public final int color;
    public final float thickness;
    /**
     * Circle: centre x, centre y, radius. Line: start x, start y, end x, end y and an optional
     * fifth value, non-zero for an arrow at the start.
     */
    public final float[] points;

    public boolean hasNote;
    public String noteText;
    public float topLeftX;
    public float topLeftY;
    public float maxWidth;
    public float fontSize;
    public int overflowId = -1;

    public LegacyAnnotation(int type, int color, float thickness, float[] points) {
        this.type = type;
        this.color = color;
        this.thickness = thickness;
        this.points = points;
    }

    public void setNote(String text, float x, float y, float maxWidth, float textSize, int noteId) {
        this.hasNote = true;
        this.noteText = text;
        this.topLeftX = x;
        this.topLeftY = y;
        this.maxWidth = maxWidth;
        this.fontSize = textSize;
        this.overflowId = noteId;
    }
}
