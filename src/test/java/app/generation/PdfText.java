package app.generation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads back what the app's PDF writer puts on its pages, for the document tests. */
public final class PdfText {
    private PdfText() {
    }

    /** The content streams of the PDF's pages, in page order. */
    public static List<String> pages(String pdf) {
        List<String> pages = new ArrayList<>();
        Matcher m = Pattern.compile("stream\n(BT\n.*?)\nendstream", Pattern.DOTALL).matcher(pdf);
        while (m.find()) {
            pages.add(m.group(1));
        }
        return pages;
    }

    /** The strings a content stream shows, one per line, with their escapes undone. */
    public static String pageText(String content) {
        StringBuilder text = new StringBuilder();
        int i = 0;
        while ((i = content.indexOf('(', i)) >= 0) {
            StringBuilder string = new StringBuilder();
            int j = i + 1;
            for (; j < content.length() && content.charAt(j) != ')'; j++) {
                char c = content.charAt(j);
                if (c == '\\') {
                    c = content.charAt(++j);
                }
                string.append(c);
            }
            if (content.startsWith(") Tj", j)) {
                text.append(string.toString().trim()).append('\n');
            }
            i = j + 1;
        }
        return text.toString();
    }

    /** The strings all pages show, one per line. */
    public static String text(String pdf) {
        StringBuilder all = new StringBuilder();
        for (String page : pages(pdf)) {
            all.append(pageText(page));
        }
        return all.toString();
    }
}
