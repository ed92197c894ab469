/*
 * Turns the paragraph chunk under the report cursor into WordprocessingML. Body paragraphs go
 * through ParagraphXml with the "body" style, followed by an empty paragraph. Heading levels fill
 * a one-run paragraph template with a style name from levelStyleName. accepts claims every
 * ParagraphChunk, and render reports one chunk handled in either branch.
 */
package app.docx;

import report.chunks.ChunkCursor;
import report.chunks.ParagraphChunk;
import report.chunks.ReportChunk;
import report.ReportContext;
import java.io.IOException;
import org.xml.sax.SAXException;
import render.ChunkRenderer;
import docx.table.XmlTemplate;
import writer.DocxWriter;
import writer.ParagraphXml;

/**
 * Renders ParagraphChunk to a styled <w:p> XML element.
 * Heading levels use document-defined styles (HeadingN).
 */
public class HeadingRenderer implements ChunkRenderer {

    /**
     * Only the three heading levels have a style name here. Any other level, Body included,
     * reaches the exception, so render must handle Body before calling this.
     */
    private String levelStyleName(ParagraphChunk.ParagraphLevel level) {
        switch(level) {
            case Level_1: return "Heading1";
            case Level_2: return "Heading2";
            case Level_3: return "Heading3";
        }
        throw new RuntimeException("unknown level: " + level);
    }

    @Override
    public boolean accepts(ReportChunk chunk) {
        return chunk instanceof ParagraphChunk;
    }

    @Override
    public int render(DocxWriter writer, ReportContext reportContext)
            throws IOException, SAXException {
        ChunkCursor chunkCursor = reportContext.getCursor();
        ParagraphChunk chunk = (ParagraphChunk)chunkCursor.current();
        // Body is tested first because levelStyleName has no name for it and would throw.
        if (chunk.getLevel() == ParagraphChunk.ParagraphLevel.Body) {
            ParagraphXml.writeStyled(writer, chunk.getContent(), "body");
            writer.append("<w:p/>");
        } else {
            // Index 0 is the first chunk, so a page-starting heading there gets no break;
            // otherwise the document would open with an empty page.
            if (chunk.isStartsPage()
                    && chunkCursor.getIndex() != 0) {
                writer.pageBreak(true);
            }
            XmlTemplate template = new XmlTemplate(
                "<w:p>\n"
                + "   <w:pPr>\n"
                + "       <w:pStyle w:val=\"{{style}}\"/>\n"
                + "   </w:pPr>\n"
                + "   <w:r>\n"
                + "       <w:t>{{text}}</w:t>\n"
                + "   </w:r>\n"
                + "</w:p>");

            // putValue fills the {{style}} and {{text}} placeholders, and render returns the
            // finished paragraph XML. For Level_2 the style becomes Heading2.
            String xml = template
                .putValue("style", levelStyleName(chunk.getLevel()))
                .putValue("text", chunk.getContent())
                .render();

            writer.append(xml);
        }
        // Heading and body paths both consume exactly the current chunk.
        return 1;
    }
}
