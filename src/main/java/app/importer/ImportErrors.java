/*
 * Reports an import error to the listener by calling onError with a null cause.
 */
package app.importer;

public final class ImportErrors {
    public static void notifyError(ReportImporter.ImportListener listener) {
        listener.onError(null);
    }
}
