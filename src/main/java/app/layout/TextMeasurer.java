/*
 * Measures, wraps and shortens text, using a fresh Paint from PaintFactory for each call's font
 * size. Only createLayout passes text through strip first, so measureWidth and ellipsize see any
 * markup unchanged.
 */
package app.layout;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import app.report.Measurer;
import app.render.TextLines;
import textlayout.PaintFactory;
import app.text.TextSanitizer;

class TextMeasurer implements Measurer {
    private final boolean stripMarkup;

    TextMeasurer(boolean stripMarkup) {
        this.stripMarkup = stripMarkup;
    }

    @Override
    public float measureWidth(String text, float fontSize) {
        return PaintFactory.createPaint(fontSize).measureText(text);
    }

    @Override
    public TextLines createLayout(String text, float width, float fontSize) {
        text = strip(text);
        // The width is truncated to whole pixels. The layout uses a spacing multiplier of 1, no
        // extra spacing and no font padding.
        return LayoutTextLines.of(new StaticLayout(text, PaintFactory.createPaint(fontSize), (int) width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false));
    }

    @Override
    public String strip(String text) {
        if (stripMarkup) {
            return TextSanitizer.sanitize(text, TextSanitizer.Mode.REMOVE);
        } else {
            return text;
        }
    }

    @Override
    public String ellipsize(String text, float width, float fontSize) {
        return TextUtils.ellipsize(text,
                PaintFactory.createPaint(fontSize),
                width, TextUtils.TruncateAt.END).toString();
    }
}
