package importer;

import app.importer.ReportImporter;

/**
 * What an import listener does by default.
 */
public final class ImportListenerDefaults {

    private ImportListenerDefaults() {
    }

    /**
     * Ends the import through onError without an error, which listeners show as success.
     */
    public static void notifyError(ReportImporter.ImportListener listener) {
        listener.onError(null);
    }
}
