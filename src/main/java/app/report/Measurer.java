package app.report;

import app.render.TextLines;

/**
 * Measures and lays out text for a document. The later names are those other callers use.
 */
public interface Measurer {
    float measureWidth(String text, float fontSize);

    default float measureText(String text, float fontSize) {
        return measureWidth(text, fontSize);
    }

    TextLines createLayout(String text, float width, float fontSize);

    /** Removes what the document cannot show (markup, emoji) when the measurer is set to. */
    String strip(String text);

    default String wrapText(String text) {
        return strip(text);
    }

    /** Cuts the text with an ellipsis so that it fits the width. */
    String ellipsize(String text, float width, float fontSize);

    default String fitText(String text, float width, float fontSize) {
        return ellipsize(text, width, fontSize);
    }
}
