/*
 * Takes the cursor's current key/value chunk and writes it into the Word document: a page break
 * when the chunk starts a page, then its entries as a table followed by an empty paragraph.
 */
package render;

import app.docx.KeyValueTable;
import app.docx.SpanBodyRenderer;
import docx.table.WordTable;
import report.ReportContext;
import report.chunks.KeyValueChunk;
import report.chunks.ReportChunk;
import writer.DocxWriter;

/**
 * Writes a block of key/value lines (a "- key: value" list of a paragraph) as a two-column table.
 */
public class KeyValueChunkRenderer implements ChunkRenderer {
    @Override
    public boolean accepts(ReportChunk chunk) {
        return chunk instanceof KeyValueChunk;
    }

    @Override
    public int render(DocxWriter writer, ReportContext context) {
        KeyValueChunk chunk = (KeyValueChunk) context.getCursor().current();
        // No break is written before the chunk at index 0, so the document does not open with an
        // empty page.
        if (chunk.isStartsPage() && context.getCursor().getIndex() != 0) {
            writer.pageBreak(true);
        }
        // A chunk with no entries writes nothing, but still counts as consumed.
        if (!chunk.getEntries().isEmpty()) {
            WordTable table = new WordTable();
            KeyValueTable.addRows(table, chunk.getEntries(), 0, 0, SpanBodyRenderer.KEY_WIDTH, SpanBodyRenderer.VALUE_WIDTH * 2);
            table.finish();
            writer.append(table.toXml());
            writer.append("<w:p/>");
        }
        return 1;
    }
}
