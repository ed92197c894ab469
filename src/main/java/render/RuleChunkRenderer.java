package render;

import report.ReportContext;
import report.chunks.BackgroundImageChunk;
import report.chunks.ReportChunk;
import report.chunks.RuleChunk;
import writer.DocxWriter;

/**
 * Writes a horizontal rule as a bordered empty paragraph. Background images have no place in a
 * Word document and are left out.
 */
public class RuleChunkRenderer implements ChunkRenderer {
    @Override
    public boolean accepts(ReportChunk chunk) {
        return chunk instanceof RuleChunk || chunk instanceof BackgroundImageChunk;
    }

    @Override
    public int render(DocxWriter writer, ReportContext context) {
        if (context.getCursor().current() instanceof RuleChunk) {
            writer.append("<w:p><w:pPr><w:pBdr><w:bottom w:val=\"single\" w:sz=\"6\" w:space=\"1\" w:color=\"auto\"/></w:pBdr></w:pPr></w:p>");
        }
        return 1;
    }
}
