/*
 * Forwards each DocumentGenerator call to the wrapped generator, the default methods lookup,
 * format, isEnabled, isPortraitOnly and getDocumentOptions included, so the delegate's own
 * overrides of these answers are kept rather than recomputed from the interface defaults;
 * subclasses override single methods to change them.
 */
package document;

import app.sections.SectionVisibility;
import docgen.template.DocumentTemplate;

/**
 * The settings of another generator, passed through unchanged; subclasses change single answers.
 */
public class DelegatingDocumentGenerator implements DocumentGenerator {
    protected final DocumentGenerator delegate;

    public DelegatingDocumentGenerator(DocumentGenerator delegate) {
        this.delegate = delegate;
    }

    @Override
    public DocumentTemplate getTemplate() {
        return delegate.getTemplate();
    }

    @Override
    public DocumentContext getContext() {
        return delegate.getContext();
    }

    @Override
    public SectionVisibility getVisibility() {
        return delegate.getVisibility();
    }

    @Override
    public DocumentSettings getLabels() {
        return delegate.getLabels();
    }

    @Override
    public ImageOptions getImageOptions() {
        return delegate.getImageOptions();
    }

    @Override
    public String lookup(String key) {
        return delegate.lookup(key);
    }

    @Override
    public String format(String key, String... args) {
        return delegate.format(key, args);
    }

    @Override
    public boolean isEnabled(String section, String key) {
        return delegate.isEnabled(section, key);
    }

    /**
     * Forwarded so that a wrapped WordDocumentGenerator still answers true; defaults not forwarded
     * here, such as getImageDpi, run on this wrapper and reach the delegate through getContext.
     */
    @Override
    public boolean isPortraitOnly() {
        return delegate.isPortraitOnly();
    }

    @Override
    public boolean getDocumentOptions() {
        return delegate.getDocumentOptions();
    }
}
