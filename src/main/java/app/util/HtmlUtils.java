/*
 * Turns report markup into text for display. Each method parses it with MarkupParser and keeps
 * only paragraph chunks, dropping every other chunk type. toSpanned builds styled HTML and
 * toPlainText builds one line per paragraph. Empty or blank input short-circuits to empty output
 * without parsing.
 */
package app.util;

import android.text.Html;
import android.text.Spanned;

import java.util.List;

import report.chunks.MarkupParser;
import report.chunks.ParagraphChunk;
import report.chunks.ReportChunk;

public final class HtmlUtils {

    public static Spanned toSpanned(String markup) {
        if (StringUtils.isEmptyString(markup)) {
            return Html.fromHtml("");
        }

        MarkupParser parser = new MarkupParser();
        List<ReportChunk> chunks = parser.parse(markup);
        StringBuilder html = new StringBuilder();

        for(ReportChunk chunk : chunks) {
            if (chunk instanceof ParagraphChunk) {
                ParagraphChunk paragraph = (ParagraphChunk) chunk;
                // Body paragraphs run together separated by spaces, while headings are bold and
                // end with a line break. A heading "Intro" and body "Text" give
                // "<b>Intro</b><br>Text ". Levels not listed add nothing.
                switch (paragraph.getLevel()) {
                    case Body:
                        html.append(paragraph.getContent()).append(" ");
                        break;
                    case Level_1:
                    case Level_2:
                    case Level_3:
                        html.append("<b>")
                                .append(paragraph.getContent())
                                .append("</b>")
                                .append("<br>");
                }
            }
        }
        return Html.fromHtml(html.toString());
    }

    public static CharSequence toPlainText(String markup) {
        if (StringUtils.isEmptyString(markup)) {
            return "";
        }

        MarkupParser parser = new MarkupParser();
        List<ReportChunk> chunks = parser.parse(markup);
        StringBuilder output = new StringBuilder();

        for(ReportChunk chunk : chunks) {
            if (chunk instanceof ParagraphChunk) {
                ParagraphChunk paragraph = (ParagraphChunk) chunk;
                // Headings and body are treated alike, each on its own line, so the result ends
                // with a newline.
                switch (paragraph.getLevel()) {
                    case Level_1:
                    case Level_2:
                    case Level_3:
                    case Body:
                        output.append(paragraph.getContent()).append("\n");
                        break;
                }
            }
        }

        return output.toString();
    }

}
