/*
 * Lays out key/value pairs as two StaticLayouts, with the keys in a fitted left column and the
 * values in the remaining width. The values are joined into one newline-separated text and
 * wrapped. The key text is then built with one line per value line, so each key sits on the first
 * line of its value's paragraph and is followed by blank lines. This keeps the rows aligned when
 * both layouts are drawn side by side with the same paint.
 */
package textlayout;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import text.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import report.chunks.KeyValue;

public class LayoutBuilder {
    public static StaticLayout[] buildLayouts(List<KeyValue> paragraphs, float layoutWidth, TextPaint textPaint) {
        // With no pairs, two empty layouts of 1 px width still give the two-element result.
        if (paragraphs.size() == 0) {
            return new StaticLayout[]{
                    new StaticLayout("", textPaint, 1, Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, false),
                    new StaticLayout("", textPaint, 1, Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, false)
            };
        }
        List<CharSequence> keys = new ArrayList<>(paragraphs.size());
        String valueContent = "";
        for (KeyValue kv : paragraphs) {
            keys.add(kv.getKey());
            valueContent += (kv.getValue() + "\n");
        }
        // Drops the final newline so the value text ends without an empty line; the emptiness
        // check above guarantees there is at least one character to remove.
        valueContent = valueContent.substring(0, valueContent.length() - 1);

        int keyCount = keys.size();

        // gap between the key and value columns
        float keyAllottedWidth = layoutWidth / 2 - 5.6692915f;

        // Keys are ellipsized to half the width minus the gap, and the widest result sets the key
        // column; for example, a width of 400 lets each key use up to about 194.3 px.
        float maxLineWidth = 0;
        for (int i = 0; i < keyCount; i++) {
            CharSequence key = TextUtils.ellipsize(keys.get(i), textPaint, keyAllottedWidth, TextUtils.TruncateAt.END);
            keys.set(i, key);
            float keyWidth = textPaint.measureText(key.toString());

            maxLineWidth = Math.max(maxLineWidth, keyWidth);
        }

        float keyRequiredWidth = maxLineWidth + 5.6692915f;

        // Values get whatever width the key column leaves, floored at 1 px so that StaticLayout
        // never receives a zero or negative width.
        int valueAllotedWidth = Math.max(1, (int) (layoutWidth - keyRequiredWidth));
        StaticLayout valueLayout = new StaticLayout(valueContent, textPaint, valueAllotedWidth, Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, false);
        StringBuilder keyBuilder = new StringBuilder();

        boolean takeKey = true;
        int keyIndex = 0;
        for (int i = 0; i < valueLayout.getLineCount(); i++) {
            if (takeKey) {
                if (keyIndex < keyCount) {
                    keyBuilder.append(keys.get(keyIndex));
                    keyIndex++;
                }
                takeKey = false;
            }
            // The last line closes its paragraph, since its newline was dropped.
            if (i == valueLayout.getLineCount() - 1 || valueLayout.getText().charAt(valueLayout.getLineEnd(i) - 1) == '\n') {
                takeKey = true;
            }
            keyBuilder.append('\n');
        }

        String actualKeyString = StringUtils.stripTrailing(keyBuilder.toString());
        StaticLayout keyLayout = new StaticLayout(actualKeyString, textPaint, (int) keyRequiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, false);

        return new StaticLayout[]{ keyLayout, valueLayout };
    }
}
