/*
 * Turns PDF writer callbacks into listener progress: each beforeWrite or onProgress call counts
 * one object, reported against the document's object count. A null listener gets nothing and never
 * cancels.
 */
package generator;

import app.pdf.api.WriteCallback;
import app.render.Renderer;

/**
 * Reports the progress of writing a PDF to a generation listener: objects written against the
 * document's object count.
 */
public class ListenerWriteCallback implements WriteCallback {
    private final GenerationListener listener;
    private int written;

    public ListenerWriteCallback(GenerationListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeWrite(Renderer document) {
        written++;
        if (listener != null) {
            // Clamping keeps progress at most the total, and the total is at least one: with zero
            // objects the listener sees (0, 1).
            listener.onProgress(Math.min(written, document.getObjectCount()), Math.max(1, document.getObjectCount()));
        }
    }

    @Override
    public boolean isCancelled() {
        return listener != null && listener.isCancelled();
    }

    @Override
    public void onProgress(Renderer document) {
        if (listener != null) {
            written++;
            int total = Math.max(1, document.getObjectCount());
            listener.onProgress(Math.min(written, total), total);
        }
    }
}
