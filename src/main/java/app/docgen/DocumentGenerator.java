package app.docgen;

import com.blixtbit.docgen.generation.ReportGenerationException;

import docgen.template.DocumentTemplate;
import generator.GenerationListener;

import java.io.IOException;
import java.util.List;

/**
 * One document generation, prepared by a request: the report is built, the file is written by
 * the renderer.
 */
public interface DocumentGenerator {

    /** Writes the document to a path. */
    interface DocumentRenderer {
        boolean render(String path) throws IOException, ReportGenerationException;
    }

    /** Notices about the report (textlayout.DocumentWarning), such as images that are missing. */
    List<Object> getMissingImages();

    /** False when the report could not be built. */
    boolean isValid();

    /** Whether an existing file may be kept when it is newer than the report. */
    boolean isCacheable();

    /** Time of the report's last change, in milliseconds. */
    long getLastModified();

    DocumentRenderer createRenderer(GenerationListener listener);

    DocumentTemplate getTemplate();

    void setOutputPath(String path);

    /** True when the document covers the whole report, not selected groups. */
    boolean isUngrouped();

    /** What the result reports: the output path. */
    Object getParameters();
}
