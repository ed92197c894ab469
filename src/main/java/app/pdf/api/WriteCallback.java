package app.pdf.api;

import app.render.Renderer;

/**
 * Observes a document while it is written and lets the writer stop early.
 */
public interface WriteCallback {
    /** Called before each object of the document is written. */
    void beforeWrite(Renderer document);

    boolean isCancelled();

    /** Called when a stage of the write (rendering, appending images) has made progress. */
    void onProgress(Renderer document);
}
