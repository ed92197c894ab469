package generator;

import app.report.LabelFormatter;
import builder.DocumentBuilder;
import components.ChunkFactory;
import components.RowStyle;
import components.SectionNumbering;
import docgen.template.DocumentTemplate;
import document.DocumentGenerator;
import document.StyleSheet;
import grouping.ItemFilter;
import settings.ContactCard;
import text.util.Supplier;

import java.io.IOException;

/**
 * What document generation takes from the screen that asks for it: the report's builder, the
 * template settings, styles, images, fixed texts, the PDF writer, the file name and the group
 * filter. Screens implement the calls under the names they use; each of the other names forwards
 * to one of those.
 */
public interface GeneratorServices {

    /** Writes the empty Word document that DOCX output starts from. */
    interface BaseDocument {
        void writeTo(String path) throws IOException;
    }

    /** Settings of each template. */
    interface TemplateAssets {
        Supplier<DocumentGenerator> forTemplate(DocumentTemplate template);
    }

    default StyleSheet createStyle(DocumentTemplate template) {
        return getStyles(template);
    }

    default StyleSheet getStyles(DocumentTemplate template) {
        return createFormatter(template);
    }

    default StyleSheet createFormatter(DocumentTemplate template) {
        throw new UnsupportedOperationException("createFormatter");
    }

    default ChunkFactory createChunkFactory(ContactCard card) {
        return createSourceFactory(card);
    }

    default ChunkFactory createSourceFactory(ContactCard card) {
        return createDocumentFactory(card);
    }

    default ChunkFactory createDocumentFactory(ContactCard card) {
        throw new UnsupportedOperationException("createDocumentFactory");
    }

    default SectionNumbering createSectionNumbering() {
        return getStringProvider();
    }

    default SectionNumbering getStringProvider() {
        throw new UnsupportedOperationException("getStringProvider");
    }

    default RowStyle createRowStyle() {
        return createRendererProvider();
    }

    default RowStyle createRendererProvider() {
        throw new UnsupportedOperationException("createRendererProvider");
    }

    default Supplier<DocumentGenerator> getGeneratorSupplier(DocumentTemplate template) {
        return createGeneratorSupplier(template);
    }

    default Supplier<DocumentGenerator> createGeneratorSupplier(DocumentTemplate template) {
        throw new UnsupportedOperationException("createGeneratorSupplier");
    }

    /** A new builder of the report's content, header and footer. */
    default DocumentBuilder createDocumentGenerator(DocumentTemplate template) {
        throw new UnsupportedOperationException("createDocumentGenerator");
    }

    default LabelFormatter createFileNamer() {
        return createOutputPathProvider();
    }

    default LabelFormatter createOutputPathProvider() {
        throw new UnsupportedOperationException("createOutputPathProvider");
    }

    /** The groups the documents cover; null for the whole report. */
    default ItemFilter getGroupFilter() {
        return null;
    }

    void writeBaseDocument(DocumentTemplate template, String path) throws IOException;

    default BaseDocument openTemplate(DocumentTemplate template) {
        return path -> writeBaseDocument(template, path);
    }

    default TemplateAssets getTemplateAssets() {
        return this::getGeneratorSupplier;
    }

    default ItemFilter getConfiguration() {
        return getGroupFilter();
    }
}
