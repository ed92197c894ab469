package app.advert;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;

public class TextWrapper {

    /**
     * Takes in a list of texts for the left hand column, the long description for the RHS, and the width of both columns.
     */
    public static StaticLayout[] splitIntoLayouts(ArrayList<String> left, String right, float width, TextPaint tp) {
        //Convert left to a multi-line string, in the process triming it until it fits
        int num = left.size();

        // Gap kept between the label column and its value column.
        float pix = 5.6692915f;

        //single column width
        float tw = (width / 2.0f) - pix;

        // Labels are truncated to half the width less the gap; for example, a width of 600 gives
        // 294.33. mx ends as the widest label after truncation.
        float mx = 0;
        for (int i = 0; i < num; i++) {
            String ff = TextUtils.ellipsize(
                    left.get(i),
                    tp,
                    tw,
                    TextUtils.TruncateAt.END
            ).toString();
            // The caller's list is changed in place to hold the truncated labels.
            left.set(i, ff);
            mx = Math.max(mx, tp.measureText(ff));
        }

        //Remaining width using actual max wid
        float rbw = (width - (mx + pix));
        // The value column takes whatever the widest label leaves: a width of 600 with mx at 100
        // gives 494.
        StaticLayout rbl = new StaticLayout(right, tp,
                Math.max(1, (int)rbw),//Error if zero or less
                android.text.Layout.Alignment.ALIGN_NORMAL ,
                1.1f, 0,false);

        StringBuilder labels = new StringBuilder();
        // One label goes on the first line of each paragraph of the value text. Spare labels are
        // dropped, and spare paragraphs get no label.
        int next = 0;
        // Each label goes on the first line of a paragraph of the right hand text
        for (int i = 0, j = 1; i < rbl.getLineCount(); i++) {
            if (j != 0) {
                if (next < num) {
                    labels.append(left.get(next));
                    ++next;
                }
                j = 0;
            }
            // j marks that the next line starts a new paragraph, which happens after a line ending
            // in a newline.
            j =  (i == (rbl.getLineCount() - 1)) || (rbl.getText().charAt(rbl.getLineEnd(i) - 1) == '\n') ? 1 : 0;
            // One newline per value line, with the same 1.1 spacing, keeps label lines level with
            // value lines, including wrapped ones.
            labels.append('\n');
        }
        // Labels already fit within mx, so they don't wrap at mx plus the gap.
        StaticLayout labelvl = new StaticLayout(labels, tp, (int)(mx + pix),
                android.text.Layout.Alignment.ALIGN_NORMAL ,
                1.1f, 0,false);

        return new StaticLayout[] {
                labelvl,rbl
        };
    }

    /**
     * Widest drawn line, used to advance past a column; 0 for a layout with no lines.
     */
    public static float maxLineWidth(StaticLayout l) {
        int ll = l.getLineCount();
        float mv = 0;
        for (int n = 0; n < ll; n++) {
            mv = Math.max(mv,  l.getLineWidth(n));
        }
        return mv;
    }
}
