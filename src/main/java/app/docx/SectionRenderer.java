/*
 * Renders the SpanChunk at the cursor into an auto-layout WordTable through the shared
 * SpanBodyRenderer. When the next chunk is also a SpanChunk, that one is rendered into the same
 * table, starting at the first free column, so the two sit side by side. The table is finished and
 * written once, followed by an empty paragraph. render returns how many chunks it used, 1 or 2.
 */
package app.docx;

import report.chunks.ReportChunk;
import report.chunks.SpanChunk;
import report.ReportContext;
import java.io.IOException;
import org.xml.sax.SAXException;
import render.ChunkRenderer;
import docx.table.WordTable;
import writer.DocxWriter;

/**
 * Renders a SpanChunk into a table; when the following chunk is a SpanChunk
 * too, it is placed in the same table next to the first one.
 */
public class SectionRenderer implements ChunkRenderer {

    /**
     * Fills table cells for each span. It is shared by both halves of a pair so they use the same
     * cell layout.
     */
    private final SpanBodyRenderer bodyRenderer;

    public SectionRenderer(SpanBodyRenderer bodyRenderer) {
        this.bodyRenderer = bodyRenderer;
    }

    @Override
    public boolean accepts(ReportChunk chunk) {
        return chunk instanceof SpanChunk;
    }

    @Override
    public int render(DocxWriter writer, ReportContext reportContext)
            throws IOException, SAXException {
        WordTable wordTable = new WordTable();
        wordTable.setAutoLayout(true);

        SpanChunk currentSpanChunk = (SpanChunk)reportContext.getCursor().current();
        int startColumn = 0;
        int startRow = 0;

        bodyRenderer.renderSpan(
            writer, reportContext,
            wordTable, null,
            currentSpanChunk,
            startColumn, startRow);

        // withOffset(1) yields a context whose cursor points at the following chunk, and the same
        // accepts test decides whether to pair. At most two spans are joined here; a third
        // consecutive span is not pulled in.
        ReportContext nextContext = reportContext.withOffset(1);
        if (!accepts(nextContext.getCursor().current())) {
            // finish runs before toXml in both branches.
            wordTable.finish();
            writer.append(wordTable.toXml());
            writer.append("<w:p/>");
            return 1;
        }

        SpanChunk nextSpanChunk = (SpanChunk)nextContext.getCursor().current();
        // The second span starts just after the columns the first one produced. For example, a
        // first span that built 2 columns puts the second at column 2, row 0.
        startColumn = wordTable.getLayout().getColumnCount();
        startRow = 0;

        bodyRenderer.renderSpan(
            writer, nextContext,
            wordTable, null,
            nextSpanChunk,
            startColumn, startRow);

        wordTable.finish();
        writer.append(wordTable.toXml());
        writer.append("<w:p/>");
        // Both chunks were rendered, so 2 is reported.
        return 2;
    }
}
