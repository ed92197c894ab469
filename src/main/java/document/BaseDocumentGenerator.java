/*
 * Holds the template, output context, section visibility and labels passed to the constructor and
 * returns them from the DocumentGenerator getters; resolution, JPEG quality, page setups and label
 * lookup come from the interface defaults built on these getters.
 */
package document;

import app.sections.SectionVisibility;
import docgen.template.DocumentTemplate;

/**
 * The settings of one template: output settings, section visibility and labels.
 */
public class BaseDocumentGenerator implements DocumentGenerator {
    private final DocumentTemplate template;
    private final DocumentContext context;
    /**
     * A null visibility shows every field, through the interface's isEnabled.
     */
    private final SectionVisibility visibility;
    private final DocumentSettings labels;
    /**
     * Created once per generator, so a change to showGroup made through getImageOptions is seen by
     * every later call on this generator.
     */
    private final ImageOptions imageOptions = new ImageOptions();

    public BaseDocumentGenerator(DocumentTemplate template, DocumentContext context, SectionVisibility visibility, DocumentSettings labels) {
        this.template = template;
        this.context = context;
        this.visibility = visibility;
        this.labels = labels;
    }

    @Override
    public DocumentTemplate getTemplate() {
        return template;
    }

    @Override
    public DocumentContext getContext() {
        return context;
    }

    @Override
    public SectionVisibility getVisibility() {
        return visibility;
    }

    @Override
    public DocumentSettings getLabels() {
        return labels;
    }

    @Override
    public ImageOptions getImageOptions() {
        return imageOptions;
    }
}
