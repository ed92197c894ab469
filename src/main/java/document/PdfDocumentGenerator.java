/*
 * Adds nothing to the base generator, so portrait-only follows the context's isAllPortrait.
 */
package document;

import app.sections.SectionVisibility;
import docgen.template.DocumentTemplate;

/** Settings of a PDF template. */
public class PdfDocumentGenerator extends BaseDocumentGenerator {
    public PdfDocumentGenerator(DocumentTemplate template, DocumentContext context, SectionVisibility visibility, DocumentSettings labels) {
        super(template, context, visibility, labels);
    }
}
