package com.blixtbit.docgen.generation;

/**
 * A report could not be made into a document.
 */
public class ReportGenerationException extends Exception {
    public ReportGenerationException(String message) {
        super(message);
    }

    public ReportGenerationException(String message, Throwable cause) {
        super(message, cause);
    }
}
