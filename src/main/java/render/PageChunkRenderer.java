/*
 * Takes the cursor's current full-page chunk and writes its source item: a page break unless it is
 * the first chunk, the item's image, and then the metadata table with an empty paragraph after it.
 * Each call consumes exactly one chunk, so the next renderer starts at the following chunk.
 */
package render;

import app.docx.MetadataBlock;
import app.docx.SpanBodyRenderer;
import docx.table.WordTable;
import document.DocumentGenerator;
import model.ReportItem2;
import report.ReportContext;
import report.chunks.PageChunk;
import report.chunks.ReportChunk;
import writer.DocxWriter;

/**
 * Writes a full-page image item: a page of its own with the image as large as the page allows and
 * its details below.
 */
public class PageChunkRenderer implements ChunkRenderer {
    @Override
    public boolean accepts(ReportChunk chunk) {
        return chunk instanceof PageChunk;
    }

    @Override
    public int render(DocxWriter writer, ReportContext context) {
        ReportChunk chunk = context.getCursor().current();
        ReportItem2 item = chunk.getSource();
        DocumentGenerator generator = context.getGenerator();
        if (context.getCursor().getIndex() != 0) {
            writer.pageBreak(true);
        }
        // The pixel size comes from imageWidth and imageHeight, which ReportItem2.normalize fills
        // from the item's size when they are zero. The height limit is one and a half times the
        // generator's maximum, because this image has a page of its own.
        writer.append(writer.imageXml(DocxWriter.Part.document, item.imagePath, item.imageWidth, item.imageHeight,
                generator.getImageMaxWidth(), generator.getImageMaxHeight() * 1.5f, 3.0F, 5.0F, true));
        WordTable table = new WordTable();
        new MetadataBlock(SpanBodyRenderer.KEY_WIDTH, SpanBodyRenderer.VALUE_WIDTH, false, true).render(context, table, 0, 0);
        table.finish();
        writer.append(table.toXml());
        writer.append("<w:p/>");
        return 1;
    }
}
