/*
 * Builds text paints with shared defaults: slight letter spacing on Lollipop and later, hinting
 * turned on, and subpixel text positioning.
 */
package textlayout;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;

public class PaintFactory {
    public static TextPaint createPaint(float textSize) {
        TextPaint textPaint = applyDefaults(new TextPaint());
        textPaint.setTextSize(textSize);
        return textPaint;
    }

    public static TextPaint applyDefaults(TextPaint textPaint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textPaint.setLetterSpacing(0.05f);
        }
        textPaint.setHinting(Paint.HINTING_ON);
        // OR-ing keeps any flags already set on the paint.
        textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return textPaint;
    }
}
