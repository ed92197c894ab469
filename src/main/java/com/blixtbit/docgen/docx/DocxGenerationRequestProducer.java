/*
 * Writes one report as a Word document. The handler from createHandler runs write, which builds
 * the report's chunks with a newly created section numbering and writes a header table of contact
 * and report details. It then walks the chunk cursor, giving each chunk to the first renderer that
 * accepts it and moving on by as many chunks as that renderer consumed. The gathered XML is merged
 * into a temporary copy of the base document and saved under the requested file name, with
 * progress counted as chunks plus one final step for the file write.
 */
package com.blixtbit.docgen.docx;

import app.docx.HeadingRenderer;
import app.docx.ImageRenderer;
import app.docx.KeyValueTable;
import app.docx.SectionRenderer;
import app.docx.SpanBodyRenderer;
import com.blixtbit.docgen.generation.AbstractGenerationRequest;
import com.blixtbit.docgen.generation.IGenerationRequestProducer;
import components.SectionNumbering;
import data.ReportSource;
import docgen.template.DocumentTemplate;
import document.DocumentGenerator;
import document.StyleSheet;
import docx.table.WordTable;
import generator.GenerationHandler;
import generator.GenerationListener;
import generator.GeneratorServices;
import grouping.ItemFilter;
import model.ReportData;
import org.xml.sax.SAXException;
import render.ChunkRenderer;
import render.KeyValueChunkRenderer;
import render.PageChunkRenderer;
import render.RuleChunkRenderer;
import report.ReportContext;
import report.chunks.ChunkCursor;
import report.chunks.HeaderBuilder;
import report.chunks.KeyValue;
import report.chunks.ReportBuilder;
import report.chunks.ReportChunk;
import settings.ContactCard;
import text.util.Supplier;
import writer.DocxWriter;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * A Word document of a report: the contact and report details at the top, then the report's
 * chunks (headings, paragraphs, tables of images with their details), written into a copy of the
 * app's base document.
 */
public class DocxGenerationRequestProducer extends AbstractGenerationRequest {
    private final GeneratorServices services;
    private final GeneratorServices.BaseDocument baseDocument;
    private final StyleSheet styles;

    public DocxGenerationRequestProducer(GeneratorServices services, DocumentTemplate template, GeneratorServices.BaseDocument baseDocument,
                                         StyleSheet styles, Supplier<DocumentGenerator> assets, ItemFilter config) {
        this(services, template, baseDocument, styles, assets, config, false);
    }

    private DocxGenerationRequestProducer(GeneratorServices services, DocumentTemplate template, GeneratorServices.BaseDocument baseDocument,
                                          StyleSheet styles, Supplier<DocumentGenerator> assets, ItemFilter config, boolean compress) {
        // Each construction, including every copy made by copyWithCompression, asks services for a
        // new builder for the template and a new file name.
        super(template, services.createDocumentGenerator(template), assets, services.createFileNamer().getFileName(template), config, compress);
        this.services = services;
        this.baseDocument = baseDocument;
        this.styles = styles;
    }

    @Override
    public IGenerationRequestProducer copyWithCompression(boolean shouldCompress) {
        // The copy keeps template, base document, styles, supplier and filter; only the
        // compression flag changes.
        return new DocxGenerationRequestProducer(services, template, baseDocument, styles, supplier, filter, shouldCompress);
    }

    @Override
    protected GenerationHandler createHandler(GenerationListener listener, DocumentGenerator settings) {
        // All work is deferred to write, so the report and contact card are read only when the
        // handler runs, after createGenerator has started the builder.
        return fileName -> write(listener, settings, fileName);
    }

    private boolean write(GenerationListener listener, DocumentGenerator settings, String fileName) throws IOException {
        ReportData data = resources.getReportData();
        ContactCard card = resources.getContactCard();
        ReportSource source = new ReportSource(data, card, filter);
        // This changes the settings object itself before the context is built, so every renderer
        // sees the report's own group flag.
        settings.getImageOptions().showGroup = data.showGroups;
        SectionNumbering numbering = services.createSectionNumbering();
        ChunkCursor cursor = new ChunkCursor(ReportBuilder.buildReport(data, filter, numbering));
        ReportContext context = new ReportContext(source, cursor, settings, styles, null, numbering, null);

        DocxWriter writer = new DocxWriter();
        writeHeader(writer, context);
        List<ChunkRenderer> renderers = Arrays.asList(
                new HeadingRenderer(),
                new ImageRenderer(),
                new SectionRenderer(new SpanBodyRenderer()),
                new PageChunkRenderer(),
                new KeyValueChunkRenderer(),
                new RuleChunkRenderer());
        // The count is taken before rendering, and every progress call uses total + 1 so the last
        // step is kept for the file write: with 10 chunks the loop reports against 11, and the
        // final call reports 11 of 11.
        int total = cursor.getChunks().size();
        try {
            while (context.getCursor().getRemaining() > 0) {
                // Cancellation is checked before each chunk; returning false here means the base
                // copy and output file are never written.
                if (listener != null && listener.isCancelled()) {
                    return false;
                }
                ReportChunk chunk = context.getCursor().current();
                // The default of 1 skips a chunk no renderer accepts instead of looping on it, and
                // the break makes the renderer order decide which one wins.
                int used = 1;
                for (ChunkRenderer renderer : renderers) {
                    if (renderer.accepts(chunk)) {
                        used = renderer.render(writer, context);
                        break;
                    }
                }
                // Math.max keeps the cursor moving even if a renderer reports 0; a renderer
                // returning 3 consumes the current chunk and the next two. skipChunks yields a new
                // context, hence the reassignment.
                context = context.skipChunks(Math.max(1, used));
                if (listener != null) {
                    listener.onProgress(context.getCursor().getIndex(), total + 1);
                }
            }
        } catch (SAXException e) {
            // write declares only IOException, so renderer parse errors leave as IOException with
            // the SAXException kept as the cause.
            throw new IOException(e);
        }

        // The writer needs the base document as a file, so it goes to a temporary file that the
        // finally block deletes whether or not the final write succeeds.
        File base = File.createTempFile("base_report", ".docx");
        try {
            baseDocument.writeTo(base.getPath());
            writer.write(base, new File(fileName));
        } finally {
            base.delete();
        }
        if (listener != null) {
            listener.onProgress(total + 1, total + 1);
        }
        return true;
    }

    /** The contact lines and the report's details, side by side. */
    private static void writeHeader(DocxWriter writer, ReportContext context) {
        List<KeyValue> contact = HeaderBuilder.buildContactHeaders(context);
        List<KeyValue> details = HeaderBuilder.buildItemHeaders(context);
        // With nothing to show, neither the table nor the empty paragraph after it is written.
        if (contact.isEmpty() && details.isEmpty()) {
            return;
        }
        WordTable table = new WordTable();
        KeyValueTable.addRows(table, contact, 0, 0, SpanBodyRenderer.KEY_WIDTH, SpanBodyRenderer.VALUE_WIDTH);
        KeyValueTable.addRows(table, details, 2, 0, SpanBodyRenderer.KEY_WIDTH, SpanBodyRenderer.VALUE_WIDTH);
        table.finish();
        writer.append(table.toXml());
        // An empty paragraph follows the table so the first body chunk does not start directly
        // against it.
        writer.append("<w:p/>");
    }
}
