package writer;

import docx.table.XmlTemplate;

/**
 * Word paragraphs (w:p) of plain text, one per line of the text.
 */
public final class ParagraphXml {
    private ParagraphXml() {
    }

    private static String[] lines(String text) {
        return (text == null ? "" : text).split("\r?\n", -1);
    }

    private static String run(String line, boolean bold) {
        return "<w:r>" + (bold ? "<w:rPr><w:b/><w:bCs/></w:rPr>" : "")
                + "<w:t xml:space=\"preserve\">" + XmlTemplate.escapeXml(line) + "</w:t></w:r>";
    }

    /** Paragraphs with the style, one per line. */
    public static String styled(String text, String style) {
        StringBuilder xml = new StringBuilder();
        for (String line : lines(text)) {
            xml.append("<w:p><w:pPr><w:pStyle w:val=\"").append(XmlTemplate.escapeXml(style)).append("\"/></w:pPr>")
                    .append(run(line, false)).append("</w:p>");
        }
        return xml.toString();
    }

    public static void writeStyled(DocxWriter writer, String text, String style) {
        writer.append(styled(text, style));
    }

    /** Plain paragraphs, one per line. */
    public static String paragraphs(String text) {
        StringBuilder xml = new StringBuilder();
        for (String line : lines(text)) {
            xml.append("<w:p>").append(run(line, false)).append("</w:p>");
        }
        return xml.toString();
    }

    /** Bold paragraphs, one per line. */
    public static String titleParagraphs(String text) {
        StringBuilder xml = new StringBuilder();
        for (String line : lines(text)) {
            xml.append("<w:p>").append(run(line, true)).append("</w:p>");
        }
        return xml.toString();
    }
}
