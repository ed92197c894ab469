/*
 * Base generator settings for Word templates; only isPortraitOnly differs, answering true whatever
 * the context's isAllPortrait says, also when wrapped in a DelegatingDocumentGenerator.
 */
package document;

import app.sections.SectionVisibility;
import docgen.template.DocumentTemplate;

/** Settings of a Word template; pages are always portrait. */
public class WordDocumentGenerator extends BaseDocumentGenerator {
    public WordDocumentGenerator(DocumentTemplate template, DocumentContext context, SectionVisibility visibility, DocumentSettings labels) {
        super(template, context, visibility, labels);
    }

    @Override
    public boolean isPortraitOnly() {
        return true;
    }
}
