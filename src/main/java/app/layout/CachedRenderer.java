/*
 * Wraps another Renderer and forwards every page, range, text-fit and line-count call to it
 * unchanged. Only getMeasurer differs: it returns a TextMeasurer owned by this wrapper, whose
 * stripMarkup flag is fixed at construction.
 */
package app.layout;

import app.report.Measurer;
import app.pdf.api.PdfPageNode;
import app.render.Renderer;
import app.pdf.api.WriteCallback;

class CachedRenderer implements Renderer {
    private final Renderer delegate;
    final Measurer measurer;

    public CachedRenderer(Renderer delegate, boolean stripMarkup) {
        this.delegate = delegate;
        // Built once per wrapper, so every getMeasurer call returns this same instance.
        measurer = new TextMeasurer(stripMarkup);
    }

    @Override
    public int getPageCount() {
        return delegate.getPageCount();
    }

    @Override
    public PdfPageNode getPage(int pageNumber) {
        return delegate.getPage(pageNumber);
    }

    @Override
    public PdfPageNode getRange(int startingPage, int pageCount) {
        return delegate.getRange(startingPage, pageCount);
    }

    @Override
    public boolean fitsText(String text, WriteCallback callback) {
        return delegate.fitsText(text, callback);
    }

    @Override
    public Measurer getMeasurer() {
        return measurer;
    }

    @Override
    public int getLineCount() {
        return delegate.getLineCount();
    }
}
