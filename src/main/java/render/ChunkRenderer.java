package render;

import java.io.IOException;

import org.xml.sax.SAXException;

import report.ReportContext;
import report.chunks.ReportChunk;
import writer.DocxWriter;

/**
 * Writes chunks of a report into a Word document.
 */
public interface ChunkRenderer {
    boolean accepts(ReportChunk chunk);

    /** Writes the context's current chunk (and maybe the ones after it); returns the chunks used. */
    int render(DocxWriter writer, ReportContext reportContext) throws IOException, SAXException;
}
