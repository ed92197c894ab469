package com.blixtbit.docgen.generation;

import app.docgen.DocumentGenerator;

import java.io.IOException;

/**
 * A request for one document of a report: where it goes, whether a file there still matches the
 * request, and the generation itself.
 */
public interface IGenerationRequestProducer {

    /** The report could not be prepared (for example its images could not be downloaded). */
    class GenerationRequestException extends Exception {
        public GenerationRequestException(Throwable cause) {
            super(cause);
        }
    }

    interface ProgressReporter {
        void onProgress(int value, int total);
    }

    interface CancelCheck {
        boolean isCancelled();
    }

    /** Path of the generated file, which also serves as the cached copy. */
    String getCachePath();

    default String getOutputPath() {
        return getCachePath();
    }

    /** Whether the file at the path was generated for the same template, filter and options. */
    boolean isContextValid(String path);

    /** The request to run; cached tells whether the existing file may be kept. */
    IGenerationRequestProducer createRequest(boolean cached);

    IGenerationRequestProducer copyWithCompression(boolean compress);

    /** Builds the report (reporting progress) and returns the generation to run. */
    DocumentGenerator createGenerator(ProgressReporter progress, CancelCheck cancelled)
            throws GenerationRequestException, IOException, ReportGenerationException;
}
