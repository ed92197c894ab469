/*
 * Declares an index keyed by a hash string, built from a path with progress callbacks.
 */
package app.imagestore;

import java.util.List;

public interface SearchIndexStore {
    boolean exists(String hash);

    interface ProgressListener {
        void onProgress(int progress, int total);
    }

    void createIndex(String hash, String path, ProgressListener progressListener);

    List<String> index();
}
