package app.docgen;

import docgen.template.DocumentTemplate;
import textlayout.DocumentWarning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outcome of one document generation: the file written and its warnings, or the error.
 */
public class GenerationResult {
    private final DocumentTemplate template;
    private final String path;
    private final Exception error;
    private final boolean complete;
    private final List<DocumentWarning> warnings;

    private GenerationResult(DocumentTemplate template, String path, Exception error, boolean complete, List<DocumentWarning> warnings) {
        this.template = template;
        this.path = path;
        this.error = error;
        this.complete = complete;
        this.warnings = warnings;
    }

    /** Generation stopped before it began (the screen is gone). */
    public static GenerationResult aborted() {
        return new GenerationResult(null, null, new InterruptedException("generation aborted"), false, Collections.emptyList());
    }

    public static GenerationResult failure(DocumentTemplate template, Exception error) {
        return new GenerationResult(template, null, error, false, Collections.emptyList());
    }

    /**
     * @param parameters the output path
     * @param warnings   notices about the report; those that are DocumentWarnings are kept
     */
    public static GenerationResult success(DocumentTemplate template, Object parameters, List<Object> warnings) {
        List<DocumentWarning> kept = new ArrayList<>();
        for (Object warning : warnings) {
            if (warning instanceof DocumentWarning) {
                kept.add((DocumentWarning) warning);
            }
        }
        return new GenerationResult(template, parameters == null ? null : parameters.toString(), null, true, kept);
    }

    public List<DocumentWarning> getWarnings() {
        return warnings;
    }

    /** Key under which the result is cached: the output path, or "" without one. */
    public String getKey() {
        return path == null ? "" : path;
    }

    public boolean isComplete() {
        return complete;
    }

    public Exception getError() {
        return error;
    }

    public String getPath() {
        return path;
    }

    public DocumentTemplate getDocumentType() {
        return template;
    }
}
