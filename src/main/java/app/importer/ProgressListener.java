/*
 * Receives progress as a count of finished steps out of a total.
 */
package app.importer;

public interface ProgressListener {
    void onProgress(int current, int total);
}
