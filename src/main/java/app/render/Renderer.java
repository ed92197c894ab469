package app.render;

import app.pdf.api.PdfPageNode;
import app.pdf.api.WriteCallback;
import app.report.Measurer;

/**
 * A PDF document being built page by page (log tag "IDocument"). One interface under the names its
 * callers use: the writer classes implement the first name of each pair, wrappers such as
 * CachedRenderer the second, and each default forwards to the other name, so an implementation must
 * override one name of every pair.
 */
public interface Renderer {

    /** Number of objects the writer reports progress against. */
    default int getObjectCount() {
        return getLineCount();
    }

    default int getLineCount() {
        return getObjectCount();
    }

    /** Writes the document to the path; false when writing failed or was cancelled. */
    default boolean save(String path, WriteCallback callback) {
        return fitsText(path, callback);
    }

    default boolean fitsText(String path, WriteCallback callback) {
        return save(path, callback);
    }

    default boolean write(String path, WriteCallback callback) {
        return save(path, callback);
    }

    int getPageCount();

    /** Zero-based page access. */
    PdfPageNode getPage(int index);

    /** Appends a page of the given width and height in PDF units. */
    default PdfPageNode getPageRange(int width, int height) {
        return getRange(width, height);
    }

    default PdfPageNode getRange(int width, int height) {
        return getPageRange(width, height);
    }

    default PdfPageNode createPage(int width, int height) {
        return getPageRange(width, height);
    }

    /** The text measurer that lays out text for this document. */
    default Measurer getDocumentInfo() {
        return getMeasurer();
    }

    default Measurer getMeasurer() {
        return getDocumentInfo();
    }
}
