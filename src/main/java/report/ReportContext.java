package report;

import java.util.AbstractList;
import java.util.List;

import app.report.Measurer;
import app.text.ImageTextLayout;
import components.ChunkFactory;
import components.SectionNumbering;
import data.ReportSource;
import document.DateFormatter;
import document.DocumentGenerator;
import document.StyleSheet;
import model.ReportData;
import report.chunks.ChunkCursor;
import report.chunks.ReportChunk;

/**
 * What the layout of a report document reads: the report, the chunk cursor, the template's
 * settings, the style sheet, the images, the fixed texts and the text measurer. A context is not
 * changed; moving the cursor gives a new context. Several calls have a second name, the one other
 * callers use.
 */
public class ReportContext {
    private final ReportSource source;
    private final ChunkCursor cursor;
    private final DocumentGenerator generator;
    private final StyleSheet styles;
    private final ChunkFactory images;
    private final SectionNumbering strings;
    private final Measurer measurer;
    private final DateFormatter dateFormatter;
    private final ImageTextLayout layout;

    public ReportContext(ReportSource source, ChunkCursor cursor, DocumentGenerator generator, StyleSheet styles,
                         ChunkFactory images, SectionNumbering strings, Measurer measurer) {
        this.source = source;
        this.cursor = cursor;
        this.generator = generator;
        this.styles = styles;
        this.images = images;
        this.strings = strings;
        this.measurer = measurer;
        this.dateFormatter = generator.getDateFormatter();
        this.layout = new ImageTextLayout(generator);
    }

    private ReportContext(ReportContext other, ChunkCursor cursor) {
        this.source = other.source;
        this.cursor = cursor;
        this.generator = other.generator;
        this.styles = other.styles;
        this.images = other.images;
        this.strings = other.strings;
        this.measurer = other.measurer;
        this.dateFormatter = other.dateFormatter;
        this.layout = other.layout;
    }

    public ReportSource getReport() {
        return source;
    }

    public String getReportName() {
        return source.getData().title;
    }

    public ChunkCursor getCursor() {
        return cursor;
    }

    public ChunkCursor getChunks() {
        return cursor;
    }

    public ReportChunk getChunk() {
        return cursor.current();
    }

    public ReportContext getChunkHolder() {
        return this;
    }

    public ReportData getData() {
        return source.getData();
    }

    public ReportContext getDataHolder() {
        return this;
    }

    /** The template's settings: output settings, visible sections and labels. */
    public DocumentGenerator getSettings() {
        return generator;
    }

    public DocumentGenerator getDocument() {
        return generator;
    }

    public DocumentGenerator getGenerator() {
        return generator;
    }

    public ImageTextLayout getLayout() {
        return layout;
    }

    public StyleSheet getStyles() {
        return styles;
    }

    public StyleSheet getFormatter() {
        return styles;
    }

    public DateFormatter getDateFormatter() {
        return dateFormatter;
    }

    public ChunkFactory getImages() {
        return images;
    }

    public ChunkFactory getRenderer() {
        return images;
    }

    public SectionNumbering getStrings() {
        return strings;
    }

    /** The fixed texts by code, as a list (entry 5 is the app's advert line). */
    public List<String> getTexts() {
        return new AbstractList<String>() {
            @Override
            public String get(int index) {
                return strings.getString(index);
            }

            @Override
            public int size() {
                return 7;
            }
        };
    }

    public Measurer getTextMeasurer() {
        return measurer;
    }

    public Measurer getFonts() {
        return measurer;
    }

    public Measurer getCanvas() {
        return measurer;
    }

    /** The context with the cursor moved by n chunks; the remaining count is kept. */
    public ReportContext advance(int n) {
        return new ReportContext(this, cursor.advance(n));
    }

    public ReportContext contextAt(int n) {
        return advance(n);
    }

    public ReportContext withOffset(int n) {
        return advance(n);
    }

    /** The context with n chunks consumed. */
    public ReportContext skipChunks(int n) {
        return new ReportContext(this, cursor.skip(n));
    }

    /** The context with the cursor at the chunk, all chunks from it remaining. */
    public ReportContext forChunk(ReportChunk chunk) {
        int index = cursor.getChunks().indexOf(chunk);
        if (index < 0) {
            throw new IllegalStateException("unknown report chunk");
        }
        return new ReportContext(this, cursor.withPosition(index, cursor.getChunks().size() - index));
    }

    /** The context with the extra chunk inserted after the chunk, and the cursor back at the start. */
    public ReportContext replaceChunk(ReportChunk chunk, ReportChunk extra) {
        return new ReportContext(this, cursor.insertAfter(chunk, extra));
    }
}
