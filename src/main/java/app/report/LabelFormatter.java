package app.report;

import docgen.template.DocumentTemplate;

/**
 * Names the file a document template is written to.
 */
public interface LabelFormatter {
    String getFileName(DocumentTemplate template);
}
