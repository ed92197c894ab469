package app.docx;

import docx.table.WordTable;
import document.DocumentGenerator;
import model.ReportItem2;
import report.ReportContext;
import report.chunks.ReportChunk;
import writer.DocxWriter;
import writer.ParagraphXml;

/**
 * Writes one image item into two columns of a Word table: the image across both columns, its
 * details (title, date, group, entries, description and notes) below it.
 */
public class SpanBodyRenderer {
    /** Width of the details' key column, in twips. */
    public static final int KEY_WIDTH = 1500;
    /** Width of the details' value column, in twips. */
    public static final int VALUE_WIDTH = 3200;

    /**
     * @param caption text above the image, or null
     */
    public void renderSpan(DocxWriter writer, ReportContext context, WordTable table, String caption,
                           ReportChunk chunk, int startColumn, int startRow) {
        ReportItem2 item = chunk.getSource();
        DocumentGenerator generator = context.getGenerator();
        // Two items may share a row of the table, so each image gets half the width at most.
        float maxWidth = (KEY_WIDTH + VALUE_WIDTH) / 20f;
        String xml = (caption == null ? "" : ParagraphXml.titleParagraphs(caption))
                + writer.imageXml(DocxWriter.Part.document, item.imagePath, item.imageWidth, item.imageHeight,
                maxWidth, generator.getImageMaxHeight(), 3.0F, 5.0F, true);
        table.putCell(startRow, startColumn, xml, false);
        table.addHorizontalSpan(startRow, startColumn, 2);
        new MetadataBlock(KEY_WIDTH, VALUE_WIDTH, false, true).render(context, table, startColumn, startRow + 1);
    }
}
