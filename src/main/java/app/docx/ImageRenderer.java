/*
 * Writes the image of the current ImageChunk into the main document part, then an empty paragraph
 * after it. The item's own path and size are passed to DocxWriter.imageXml together with the
 * generator's maximum image width and height, so the writer can bound the picture. A page-starting
 * image gets a page break unless it is the report's first chunk.
 */
package app.docx;

import report.chunks.ChunkCursor;
import report.chunks.ImageChunk;
import report.chunks.ReportChunk;
import report.ReportContext;
import model.ReportItem2;
import java.io.IOException;
import org.xml.sax.SAXException;
import render.ChunkRenderer;
import writer.DocxWriter;

/**
 * Renders an ImageChunk as an image paragraph, starting a new page when the
 * chunk asks for it.
 */
public class ImageRenderer implements ChunkRenderer {

    @Override
    public boolean accepts(ReportChunk chunk) {
        return chunk instanceof ImageChunk;
    }

    @Override
    public int render(DocxWriter writer, ReportContext reportContext)
            throws IOException, SAXException {
        ChunkCursor cursor = reportContext.getCursor();
        ReportChunk chunk = (ImageChunk)reportContext.getCursor().current();

        // The index test keeps a page-starting image at position 0 from producing a blank first
        // page.
        if (cursor.getIndex() != 0
                && chunk.isStartsPage()) {
            writer.pageBreak(true);
        }

        // The image path and dimensions all come from the record behind the chunk, not from the
        // chunk itself.
        ReportItem2 rowItem = chunk.getSource();

        String extra = writer.imageXml(
            DocxWriter.Part.document,
            rowItem.imagePath, rowItem.imageWidth,
            rowItem.imageHeight,
            reportContext.getGenerator().getImageMaxWidth(),
            reportContext.getGenerator().getImageMaxHeight(),
            3.0F,
            5.0F,
            true
        );

        writer.append(extra);
        writer.append("<w:p/>");
        // Only the current chunk is used, so the count is always 1.
        return 1;
    }
}
