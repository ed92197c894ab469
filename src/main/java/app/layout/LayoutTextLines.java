/*
 * Presents a window of a StaticLayout's lines as TextLines. setLineOffset picks the first layout
 * line shown and setLineLimit the last, and every per-line query takes indices relative to that
 * offset. Tops and heights are shifted so the window's first line starts at 0, while width and
 * text still cover the whole layout.
 */
package app.layout;

import android.text.StaticLayout;

import app.render.TextLines;

public class LayoutTextLines implements TextLines {
    private final StaticLayout layout;
    private int lineOffset = 0;
    /**
     * Absolute index of the last included layout line, not a count. Null means the window runs to
     * the layout's end, and once set it is never reset to null.
     */
    private Integer lineLimit;

    public LayoutTextLines(StaticLayout layout) {
        this.layout = layout;
    }

    public static LayoutTextLines of(StaticLayout layout) {
        if (layout != null) {
            return new LayoutTextLines(layout);
        } else {
            throw new IllegalArgumentException("static layout cannot be null");
        }
    }

    public static float maxLineWidth(StaticLayout layout) {
        int lineCount = layout.getLineCount();
        float max = 0;
        for (int i = 0; i < lineCount; i++) {
            max = Math.max(max, layout.getLineWidth(i));
        }
        return max;
    }

    @Override
    public float getTextHeight() {
        return layout.getLineTop(lineLimit != null ? lineLimit + 1 : layout.getLineCount()) - layout.getLineTop(lineOffset);
    }

    @Override
    public float getWidth() {
        // Measures every layout line, ignoring offset and limit.
        return maxLineWidth(layout);
    }

    @Override
    public int getLineCount() {
        // Without a limit, this returns the layout count from the offset to the last line.
        return lineLimit != null ? lineLimit - lineOffset + 1 : layout.getLineCount() - lineOffset;
    }

    @Override
    public int getLineEnd(int line) {
        return layout.getLineEnd(line + lineOffset);
    }

    @Override
    public int getLineStart(int line) {
        return layout.getLineStart(line + lineOffset);
    }

    @Override
    public float getLineTop(int line) {
        return layout.getLineTop(line + lineOffset) - layout.getLineTop(lineOffset);
    }

    @Override
    public float getLineLeft(int line) {
        return layout.getLineLeft(line + lineOffset);
    }

    @Override
    public CharSequence getText() {
        return layout.getText();
    }

    @Override
    public void setLineOffset(int lineOffset) {
        this.lineOffset = lineOffset;
    }

    @Override
    public void setLineLimit(int lineLimit) {
        this.lineLimit = lineLimit;
    }
}
