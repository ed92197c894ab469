package app.render;

/**
 * Lines of laid-out text, seen through a window of visible lines. Line indexes are relative to the
 * first visible line; tops are measured downward from the top of that line. The second name of
 * each pair is the one other callers use.
 */
public interface TextLines {
    float getTextHeight();

    default float getHeight() {
        return getTextHeight();
    }

    float getWidth();

    int getLineCount();

    int getLineStart(int line);

    default int getStart(int line) {
        return getLineStart(line);
    }

    int getLineEnd(int line);

    default int getEnd(int line) {
        return getLineEnd(line);
    }

    float getLineTop(int line);

    default float getLineY(int line) {
        return getLineTop(line);
    }

    float getLineLeft(int line);

    default float getLineX(int line) {
        return getLineLeft(line);
    }

    CharSequence getText();

    /** Makes the given layout line the first visible one. */
    void setLineOffset(int line);

    default void setStartLine(int line) {
        setLineOffset(line);
    }

    /** Makes the given layout line the last visible one. */
    void setLineLimit(int line);

    default void setEndLine(int line) {
        setLineLimit(line);
    }
}
