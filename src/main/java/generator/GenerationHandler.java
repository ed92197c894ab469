package generator;

import com.blixtbit.docgen.generation.ReportGenerationException;

import java.io.IOException;

/**
 * Writes a document to a file; false when writing failed or was cancelled.
 */
public interface GenerationHandler {
    boolean handle(String fileName) throws ReportGenerationException, IOException;
}
